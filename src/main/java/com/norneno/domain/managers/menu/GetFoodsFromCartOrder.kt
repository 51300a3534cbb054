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
          // Mutates the Food from the response itself; CartItem copies the chosen parameter and
          // count at once, so a later item matching the same food does not change this one.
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
    // Each item gets its own copies of the groups, so counts of one item never reach another.
    if (modifiersFromOrder != null && categoryModifiers != null) {
      val itemCategoryModifiers = categoryModifiers.map { it.clone() }
      val itemModifiersFromCategories =
          itemCategoryModifiers.flatMap { it.modifiers ?: emptyList() }
      itemModifiersFromCategories.forEach {
        setCountInModifier(modifiersFromOrder, it)
      }
      food.chosenParameter.categoryModifiers = itemCategoryModifiers
    }
  }

  private fun setCountInModifier(modifiersFromOrder: List<Modifier>,
                                 itemModifierFromCategory: Modifier) {
    val modifier = modifiersFromOrder.firstOrNull {
      it.id == itemModifierFromCategory.id
    }
    if (modifier != null) {
      // Category modifiers absent from the order keep the count the server sent for the group.
      itemModifierFromCategory.foodCount = modifier.count
    }
  }
}
