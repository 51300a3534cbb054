/*
 * Reports basket-related user actions to analytics. Each method of BasketEvents builds one
 * BasketEventsDto and hands it to the shared AnalyticsTracker.instanceTracker. The DTO holds a
 * fixed action string and, for some methods, a metadata string. The methods keep no state and need
 * no call order. The action constants let several methods share one action name, while the
 * metadata tells their source or outcome apart.
 */
package com.norneno.analytics.eventprovider

import com.norneno.analytics.AnalyticsTracker
import com.norneno.analytics.dto.BasketEventsDto

/**
 * Shared by the three go-to-basket methods, which differ only in metadata naming the menu the tap
 * came from.
 */
private const val GO_TO_BASKET_ACTION = "Click go to Basket"

/**
 * Action for the clear-basket dialog's result; its two callers record Success or Failure as
 * metadata.
 */
private const val CLEAR_BASKET = "Dialog clear Basket"

private const val DIALOG_MIN_SUM = "Dialog MinSum"

object BasketEvents {

    fun goToBasketFromMainMenu() {
        val dto = BasketEventsDto(
            action = GO_TO_BASKET_ACTION,
            metadata = "MainMenu"
        )
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun goToBasketFromSubMenu() {
        val dto = BasketEventsDto(
            action = GO_TO_BASKET_ACTION,
            metadata = "SubMenu"
        )
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun goToBasketFromLeftMenu() {
        val dto = BasketEventsDto(
            action = GO_TO_BASKET_ACTION,
            metadata = "LeftMenu"
        )
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    /**
     * The showing events omit metadata, so the DTO's default value for that parameter applies.
     */
    fun showingClearBasketDialog() {
        val dto = BasketEventsDto(action = "Showing dialog clear Basket")
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun clearBasketPositive() {
        val dto = BasketEventsDto(
            action = CLEAR_BASKET,
            metadata = "Success"
        )
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun clearBasketNegative() {
        val dto = BasketEventsDto(
            action = CLEAR_BASKET,
            metadata = "Failure"
        )
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun showMinSumDialog() {
        val dto = BasketEventsDto(action = "Showing dialog min sum")
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun closeMinSumDialog() {
        val dto = BasketEventsDto(
            action = DIALOG_MIN_SUM,
            metadata = "Close"
        )
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun goToMenuFromMinSumDialog() {
        val dto = BasketEventsDto(
            action = DIALOG_MIN_SUM,
            metadata = "Go to Menu"
        )
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }
}
