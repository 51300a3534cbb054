/*
 * Deletes one saved address on the main server for the chosen branch; only the envelope's common
 * flags come back.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.SendAddressResponse

import java.io.IOException

/**
 * Deletes a saved address of the client by its id.
 */
class DeleteAddressCommand(context: Context, private val addressId: Int) :
    AbsCommand<SendAddressResponse>(SendAddressResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): SendAddressResponse {
        return createServiceForMainUrl()
            .deleteAddress(addressId, branchId)
            .execute()
            .body()!!
    }

    override fun getCacheKey(): String {
        // Keyed by branch alone, so deletes of different addresses share one entry; the key ends
        // in -1 when no city is chosen.
        return "deleteAddress_$branchId"
    }
}
