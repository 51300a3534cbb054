package com.norneno.domain.managers.menu

import com.norneno.data.dto.CartItem
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.Modifier
import com.norneno.data.dto.history.CartOrder
import com.norneno.data.dto.history.CartOrderItem
import com.norneno.data.ws.response.FoodItemsResponse

object GetFoodsFromCartOrder {
  fun getFoodsFromCartOrder(cartOrder: CartOrder, response: FoodItemsResponse): List<CartItem> {
    return cartOrder.items.mapNotNull { getFoodFromCartOrderItem(it, response) }
  }

  private fun getFoodFromCartOrderItem(
      item: CartOrderItem,
      response: FoodItemsResponse
  ): CartItem? {
    // Scans foods in response order and stops at the first parameter whose parameterId matches the
    // order item id, so an item with no match yields null and is dropped by mapNotNull.
    response.items?.forEach { food ->
      food.parameters?.forEachIndexed { index, parameter ->
        if (parameter.parameterId == item.id) {
          // Mutates the Food from the response itself, so a later item matching the same food
          // overwrites this position and count.
          food.chosenParameterPosition = index
          food.parameterCount = item.count
          setModifiersFromCartOrder(item.modifiers, response.modifiers, food)
          return CartItem(food)
        }
      }
    }
    return null
  }

  private fun setModifiersFromCartOrder(modifiersFromOrder: List<Modifier>?,
                                        categoryModifiers: List<CategoryModifiers>?, food: Food) {
    // If either list is null, no modifier counts are copied and categoryModifiers is left unset.
    if (modifiersFromOrder != null && categoryModifiers != null) {
      val itemModifiersFromCategories =
          categoryModifiers.flatMap { it.modifiers ?: emptyList() }
      itemModifiersFromCategories.forEach {
        setCountInModifier(modifiersFromOrder, it)
      }
      food.chosenParameter.categoryModifiers = categoryModifiers
    }
  }

  private fun setCountInModifier(modifiersFromOrder: List<Modifier>,
                                 itemModifierFromCategory: Modifier) {
    val modifier = modifiersFromOrder.firstOrNull {
      it.id == itemModifierFromCategory.id
    }
    if (modifier != null) {
      // Category modifiers absent from the order keep whatever foodCount they already had.
      itemModifierFromCategory.foodCount = modifier.count
    }
  }
}
