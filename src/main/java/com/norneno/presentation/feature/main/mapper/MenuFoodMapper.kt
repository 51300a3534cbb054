/*
 * Builds the menu shown to the user from a food response: the response items are passed through
 * MapperModifiersInFood and MapperCartItemInFood, together with the basket's items, before
 * ReformatFoodsInCategoriesManager groups them with categories and favorite ids. The items and
 * categories must be non-null, or the !! operator throws.
 */
package com.norneno.presentation.feature.main.mapper

import com.norneno.data.dto.foods.MenuFood
import com.norneno.data.ws.response.FoodItemsResponse
import com.norneno.domain.Basket
import com.norneno.domain.managers.menu.MapperCartItemInFood
import com.norneno.domain.managers.menu.MapperModifiersInFood
import com.norneno.domain.managers.menu.ReformatFoodsInCategoriesManager

object MenuFoodMapper {
    fun map(response: FoodItemsResponse, basket: Basket, favoriteItems: List<Int>?): MenuFood {
        MapperModifiersInFood().map(response.items!!, response.modifiers)
        MapperCartItemInFood().removeNotExistsFoodInBasket(response.items!!, basket.items)
        return ReformatFoodsInCategoriesManager().run(response.items!!, response.categories!!, favoriteItems)
    }
}
