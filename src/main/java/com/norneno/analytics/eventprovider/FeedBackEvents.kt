/*
 * Sends feedback-screen analytics events. Each method wraps a fixed action text in a FeedBackDto
 * with no metadata and passes it to the shared tracker.
 */
package com.norneno.analytics.eventprovider

import com.norneno.analytics.AnalyticsTracker
import com.norneno.analytics.dto.FeedBackDto

object FeedBackEvents {
    fun updateFeedBacks() {
        val dto = FeedBackDto(action = "Update list feedback")
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun clickWriteFeedback() {
        val dto = FeedBackDto(action = "Click write feedback")
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    /**
     * Success and failure are separate actions here, not one action with the outcome in metadata
     * as in the basket and order events.
     */
    fun finishSendFeedBackSuccess() {
        val dto = FeedBackDto(action = "Success send feedback")
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun finishSendFeedBackFailure() {
        val dto = FeedBackDto(action = "Failure send feedback")
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun clickSendFeedBack() {
        val dto = FeedBackDto(action = "Click send feedback")
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }
}
