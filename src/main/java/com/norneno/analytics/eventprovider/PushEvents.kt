/*
 * Records push-notification analytics keyed by PushType: receipt, tap and swipe each send one
 * PushEventsDto through the shared tracker.
 */
package com.norneno.analytics.eventprovider

import com.norneno.analytics.AnalyticsTracker
import com.norneno.analytics.dto.PushEventsDto
import com.norneno.data.dto.push.PushType

/**
 * Ends in a space because the type's name is appended to it, giving Action Push followed by that
 * name; the gesture goes in metadata.
 */
private const val ACTION_PUSH = "Action Push "

object PushEvents {

    fun receivedPush(type: PushType) {
        val dto = PushEventsDto(
            action = "Received Push",
            metadata = type.name
        )
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun clickOnPush(type: PushType) {
        val dto = PushEventsDto(
            action = ACTION_PUSH + type.name,
            metadata = "Click"
        )
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun swipePush(type: PushType) {
        val dto = PushEventsDto(
            action = ACTION_PUSH + type.name,
            metadata = "Swipe"
        )
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }
}
