/*
 * Tracks food-item interactions in analytics through the shared AnalyticsTracker instance. Adding
 * and removing items each use one action string, with MENU or BASKET as metadata to tell where the
 * tap happened. Modifier, parameter, image and collapse events send only an action. No state is
 * kept between calls.
 */
package com.norneno.analytics.eventprovider

import com.norneno.analytics.AnalyticsTracker
import com.norneno.analytics.dto.FoodItemEventsDto

private const val ADD_ITEM_FOOD_ACTION = "Click add Item Food"

private const val REMOVE_ITEM_FOOD_ACTION = "Click remove Item Food"

/**
 * Location tags used as metadata, so the same add or remove action can be split by screen. For
 * example, removeFoodItemInBasket sends Click remove Item Food with Basket.
 */
private const val MENU = "Menu"

private const val BASKET = "Basket"

object FoodItemEvents {

    fun addFoodItemInMenu() {
        val dto = FoodItemEventsDto(
            action = ADD_ITEM_FOOD_ACTION,
            metadata = MENU
        )
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun addFoodItemInBasket() {
        val dto = FoodItemEventsDto(
            action = ADD_ITEM_FOOD_ACTION,
            metadata = BASKET
        )
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun removeFoodItemInMenu() {
        val dto = FoodItemEventsDto(
            action = REMOVE_ITEM_FOOD_ACTION,
            metadata = MENU
        )
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun removeFoodItemInBasket() {
        val dto = FoodItemEventsDto(
            action = REMOVE_ITEM_FOOD_ACTION,
            metadata = BASKET
        )
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    /**
     * From here on, events carry only an action, leaving metadata to the DTO's default.
     */
    fun addModifiers() {
        val dto = FoodItemEventsDto(action = "Click add Modifiers")
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun removeModifiers() {
        val dto = FoodItemEventsDto(action = "Click remove Modifiers")
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun changeFoodParameters() {
        val dto = FoodItemEventsDto(action = "Click Change parameters Food")
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun showFullFoodImage() {
        val dto = FoodItemEventsDto(action = "Show Full Image Food")
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }

    fun collapseAllFoodItem() {
        val dto = FoodItemEventsDto(action = "Click icon Collapse all")
        AnalyticsTracker.instanceTracker.trackEvent(dto)
    }
}
