/*
 * Reports ordering-flow analytics: payment choice, pre-order toggle, delivery mode, order
 * submission and its result, repeats, history refreshes and pickup address changes. Each method
 * builds one OrderEventDto and passes it to the shared AnalyticsTracker instance. The two
 * constants group submit clicks and request results under one action each, with metadata holding
 * the variant.
 */
package com.norneno.analytics.eventprovider

import com.norneno.analytics.AnalyticsTracker
import com.norneno.analytics.dto.OrderEventDto

private const val CLICK_ORDERING = "Click ordering"

private const val FINISH_REQUEST = "Finish request order"

object OrderEvents {

    /**
     * The payment name from the caller goes straight into metadata unchanged.
     */
    fun chosenPayment(namePayment: String) {
        val dto = OrderEventDto(
            action = "Chosen Payment",
            metadata = namePayment
        )
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun chosenPreOrder(isChecked: Boolean) {
        // The Boolean becomes a readable label: true sends On, false sends Off.
        val state = if (isChecked) "On" else "Off"
        val dto = OrderEventDto(
            action = "Chosen PreOrder",
            metadata = state
        )
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    /**
     * Unlike chosenPreOrder, the flag picks a different action string rather than metadata: true
     * gives Select Pickup Mode, false gives Select Delivery Mode.
     */
    fun selectDeliveryType(isPickup: Boolean) {
        val dto = if (isPickup) {
            OrderEventDto(action = "Select Pickup Mode")
        } else {
            OrderEventDto(action = "Select Delivery Mode")
        }
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun clickResend() {
        val dto = OrderEventDto(action = "Click in re-send")
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun clickOrderingCash() {
        val dto = OrderEventDto(
            action = CLICK_ORDERING,
            metadata = "Cash"
        )
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun clickOrderingOnline() {
        val dto = OrderEventDto(
            action = CLICK_ORDERING,
            metadata = "Online"
        )
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    /**
     * Paired with finishOrderFailure under FINISH_REQUEST; only the metadata differs.
     */
    fun finishOrderSuccess() {
        val dto = OrderEventDto(
            action = FINISH_REQUEST,
            metadata = "Success"
        )
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun finishOrderFailure() {
        val dto = OrderEventDto(
            action = FINISH_REQUEST,
            metadata = "Failure"
        )
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun clickRepeatOrder() {
        val dto = OrderEventDto(action = "Click in repeat order")
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun updateHistory() {
        val dto = OrderEventDto(action = "Update history")
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    /**
     * The position string is passed through as metadata as given.
     */
    fun changePickupAddress(position: String) {
        val dto = OrderEventDto(
            action = "Change pickup address",
            metadata = position
        )
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }
}
