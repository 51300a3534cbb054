/*
 * Sends a single fixed analytics event when the user taps a sale, via SaleEventDto.
 */
package com.norneno.analytics.eventprovider

import com.norneno.analytics.AnalyticsTracker
import com.norneno.analytics.dto.SaleEventDto

object SalesEvents {

    fun clickSale() {
        val dto = SaleEventDto(action = "Click in Sale")
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }
}
