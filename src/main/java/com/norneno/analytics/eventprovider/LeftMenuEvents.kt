/*
 * Records left-menu taps on change location and call us, each as a LeftMenuEventsDto holding only
 * an action, sent through the shared analytics tracker.
 */
package com.norneno.analytics.eventprovider

import com.norneno.analytics.AnalyticsTracker
import com.norneno.analytics.dto.LeftMenuEventsDto

object LeftMenuEvents {
    fun clickChangeLocation() {
        val dto = LeftMenuEventsDto(action = "Click Change Location")
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun clickCallUs() {
        val dto = LeftMenuEventsDto(action = "Click Call Us")
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }
}
