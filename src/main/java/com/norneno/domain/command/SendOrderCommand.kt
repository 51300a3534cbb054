/*
 * Posts an order JSON object to the main service unchanged and returns the answer. The cache key
 * depends only on the branch, so every order sent in one branch shares it.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.SendOrderResponse
import com.google.gson.JsonObject

import java.io.IOException

/**
 * Sends an order built by OrderManager.
 */
class SendOrderCommand(context: Context, private val order: JsonObject) :
    AbsCommand<SendOrderResponse>(SendOrderResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): SendOrderResponse {
        return createServiceForMainUrl()
            .sendOrder(order)
            .execute()
            .body()!!
    }

    override fun getCacheKey(): String {
        return "sendOrder_$branchId"
    }
}
