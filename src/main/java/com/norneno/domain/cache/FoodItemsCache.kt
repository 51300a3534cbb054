/*
 * Contract for holding the latest food items response, null until set.
 */
package com.norneno.domain.cache

import com.norneno.data.ws.response.FoodItemsResponse

interface FoodItemsCache {
    val foodItems: FoodItemsResponse?

    fun updateFoodItems(foodItemsResponse: FoodItemsResponse)
}
