/*
 * Logs location-picker analytics: a search-view tap, plus one event for each chosen level of
 * country, city and district. All are sent as LocationEventsDto through the shared tracker.
 */
package com.norneno.analytics.eventprovider

import com.norneno.analytics.AnalyticsTracker
import com.norneno.analytics.dto.LocationEventsDto

private const val CLICK_IN_SEARCH_ACTION = "Click in search view"

object LocationsEvents {
    fun clickInSearchView() {
        val dto = LocationEventsDto(
            action = CLICK_IN_SEARCH_ACTION,
            metadata = "Search"
        )
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    /**
     * The chosen events report only that a level was picked; which country, city or district is
     * not sent.
     */
    fun chosenCountry() {
        val dto = LocationEventsDto(action = "Chosen Country")
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun chosenCity() {
        val dto = LocationEventsDto(action = "Chosen City")
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun chosenDistrict() {
        val dto = LocationEventsDto(action = "Chosen District")
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }
}
