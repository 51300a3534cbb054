package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.NotificationResponse

import java.io.IOException

/**
 * One page of notifications: limit items older than lastId, or the newest when lastId is null.
 */
class GetNotificationsCommand(context: Context, private val lastId: String?, private val limit: Int) :
    AbsCommand<NotificationResponse>(NotificationResponse::class.java, context) {

    /**
     * The constructor takes lastId before limit, the reverse of GetFeedBacksCommand.
     */
    @Throws(IOException::class)
    override fun execute(): NotificationResponse {
        return createServiceForMainUrl()
            .getNotifications(branchId, getTimestampValue(), lastId, limit)
            .execute()
            .body()!!
    }

    /**
     * The first page of 20 on branch 3 is kept as "getNotifications_3_lastId_null_limit_20".
     */
    override fun getCacheKey(): String {
        return "getNotifications_$branchId" + "_lastId_$lastId" + "_limit_$limit"
    }
}
