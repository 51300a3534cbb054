package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.OrderHistoryResponse

import java.io.IOException

/**
 * One page of the client's orders: limit orders older than lastId, or the newest when lastId is
 * null.
 */
class GetOrderHistoryCommand(context: Context, private val lastId: String?, private val limit: Int) :
    AbsCommand<OrderHistoryResponse>(OrderHistoryResponse::class.java, context) {

    /**
     * Takes lastId before limit, like GetNotificationsCommand; unlike it, no timestamp is sent.
     */
    @Throws(IOException::class)
    override fun execute(): OrderHistoryResponse {
        return createServiceForMainUrl()
            .getOrderHistory(branchId, limit, lastId)
            .execute()
            .body()!!
    }

    /**
     * Each page keeps its own entry; a null lastId prints as "null".
     */
    override fun getCacheKey(): String {
        return "getOrderHistory_$branchId" + "_lastId_$lastId" + "_limit_$limit"
    }
}
