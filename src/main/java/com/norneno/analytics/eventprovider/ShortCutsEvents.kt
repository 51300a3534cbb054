/*
 * Logs shortcut taps, passing the caller's shortcut name unchanged as metadata in a
 * ShortCutEventDto sent through the shared tracker.
 */
package com.norneno.analytics.eventprovider

import com.norneno.analytics.AnalyticsTracker
import com.norneno.analytics.dto.ShortCutEventDto

object ShortCutsEvents {

    fun clickShortCut(name: String) {
        val dto = ShortCutEventDto(
            action = "Click shortCut",
            metadata = name
        )
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }
}
