/*
 * Copies portrait image URLs from a food-items response onto the order's cart items, matching each
 * cart item's id against every parameter id of every food item. The order is mutated in place and
 * the same instance returned. When several parameters match, the last match wins.
 */
package com.norneno.presentation.feature.history.manager

import com.norneno.data.dto.history.Order
import com.norneno.data.ws.response.FoodItemsResponse

object CartOrderImageManager {
    fun addImagesForCartOrders(foodItemsResponse: FoodItemsResponse?, order: Order): Order {
        if (foodItemsResponse?.items == null)
            return order
        val foodItems = foodItemsResponse.items
        for (item in order.cartOrder.items) {
            foodItems?.forEach { foodItem ->
                foodItem.parameters?.forEach { parameter ->
                    if (parameter.parameterId == item.id) {
                        item.imageUrl =
                            foodItem.image?.portrait
                    }
                }
            }
        }
        return order
    }
}
