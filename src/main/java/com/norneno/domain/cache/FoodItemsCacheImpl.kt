/*
 * Keeps the latest food items response in one field; each update replaces the previous one, and
 * reads before any update return null.
 */
package com.norneno.domain.cache

import com.norneno.data.ws.response.FoodItemsResponse

import javax.inject.Inject

class FoodItemsCacheImpl @Inject constructor() : FoodItemsCache {
    private var foodItemsResponse: FoodItemsResponse? = null

    override fun updateFoodItems(foodItemsResponse: FoodItemsResponse) {
        this.foodItemsResponse = foodItemsResponse
    }

    override val foodItems: FoodItemsResponse? get() = foodItemsResponse
}
