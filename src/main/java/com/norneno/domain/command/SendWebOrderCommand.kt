package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.SendWebOrderResponse
import com.google.gson.JsonObject

import java.io.IOException

/**
 * Sends an order paid online; the answer carries the transaction of the payment page.
 */
class SendWebOrderCommand(context: Context, private val order: JsonObject) :
    AbsCommand<SendWebOrderResponse>(SendWebOrderResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): SendWebOrderResponse {
        return createServiceForMainUrl()
            .sendWebOrder(order)
            .execute()
            .body()!!
    }

    /**
     * Keyed by branch; every online order from one branch shares this entry.
     */
    override fun getCacheKey(): String {
        return "sendWebOrder_$branchId"
    }
}
