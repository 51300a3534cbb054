/*
 * Records taps on an empty screen's go-to-menu button. Both methods send an EmptyScreenEventsDto
 * with the same action and name the screen, Basket or History, in metadata.
 */
package com.norneno.analytics.eventprovider

import com.norneno.analytics.AnalyticsTracker
import com.norneno.analytics.dto.EmptyScreenEventsDto

object EmptyScreenEvents {
    private const val CLICK_GO_TO_ACTION = "Click go to Menu"

    fun goToMenuFromBasket() {
        val dto = EmptyScreenEventsDto(
            action = CLICK_GO_TO_ACTION,
            metadata = "Basket"
        )
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun goToMenuFromHistory() {
        val dto = EmptyScreenEventsDto(
            action = CLICK_GO_TO_ACTION,
            metadata = "History"
        )
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }
}
