/*
 * Posts a feedback text, together with the numeric status of its type, to the main service for the
 * current branch. The class is open and its fields are protected so that the image variant can
 * reuse them and replace only execute.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.dto.feedback.FeedBackType
import com.norneno.data.ws.response.SendFeedBackResponse

import java.io.IOException

/**
 * Sends a feedback text of the given type.
 */
open class SendFeedBackCommand(context: Context, protected val text: String, protected val type: FeedBackType) :
    AbsCommand<SendFeedBackResponse>(SendFeedBackResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): SendFeedBackResponse {
        return createServiceForMainUrl()
            .sendFeedBack(branchId, text, type.status)
            .execute()
            .body()!!
    }

    override fun getCacheKey(): String {
        return "sendFeedBack_$branchId"
    }
}
