/*
 * Sends one fixed analytics event when the notification list is refreshed, as a
 * NotificationEventDto through the shared tracker.
 */
package com.norneno.analytics.eventprovider

import com.norneno.analytics.AnalyticsTracker
import com.norneno.analytics.dto.NotificationEventDto

object NotificationEvents {
    fun updateNotifications() {
        val dto = NotificationEventDto(action = "Update notification list")
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }
}
