/*
 * Fetches the pickup addresses for the current branch. The cache key holds only the branch id, so
 * branch 5 gives "getPickupAddress_5". A null body throws at the !! assertion.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.PickupAddressesResponse

import java.io.IOException

class GetPickupAddressesCommand internal
constructor(context: Context) :
    AbsCommand<PickupAddressesResponse>(PickupAddressesResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): PickupAddressesResponse {
        return createServiceForMainUrl()
            .getPickupAddresses(getTimestampValue(), branchId)
            .execute()
            .body()!!
    }

    override fun getCacheKey(): String {
        return "getPickupAddress_$branchId"
    }
}
