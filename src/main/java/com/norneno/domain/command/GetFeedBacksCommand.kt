package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.FeedBackResponse

import java.io.IOException

/**
 * One page of feedbacks: limit items older than lastId, or the newest when lastId is null.
 */
class GetFeedBacksCommand(context: Context, private val limit: Int, private val lastId: String?) :
    AbsCommand<FeedBackResponse>(FeedBackResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): FeedBackResponse {
        return createServiceForMainUrl()
            .getFeedBacks(branchId, limit, lastId, getTimestampValue())
            .execute()
            .body()!!
    }

    /**
     * A null lastId prints as "null": limit 20 on branch 3 gives
     * "getFeedBacks_3_lastId_null_limit_20", so each page keeps its own entry.
     */
    override fun getCacheKey(): String {
        return "getFeedBacks_$branchId" + "_lastId_$lastId" + "_limit_$limit"
    }
}
