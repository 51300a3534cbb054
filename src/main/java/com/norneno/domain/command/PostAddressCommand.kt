/*
 * Posts one address to the main service and returns the server's answer. The cache key holds only
 * the branch id, so every address posted in one branch maps to the same key.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.dto.address.Address
import com.norneno.data.ws.response.SendAddressResponse

import java.io.IOException

/**
 * Saves a new or changed address of the client.
 */
class PostAddressCommand(context: Context, private val address: Address) :
    AbsCommand<SendAddressResponse>(SendAddressResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): SendAddressResponse {
        return createServiceForMainUrl()
            .postAddress(address)
            .execute()
            .body()!!
    }

    override fun getCacheKey(): String {
        return "postAddress_$branchId"
    }
}
