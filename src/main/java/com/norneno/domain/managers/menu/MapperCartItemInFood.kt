package com.norneno.domain.managers.menu

import com.norneno.data.dto.CartItem
import com.norneno.data.dto.foods.CategoryFood
import com.norneno.data.dto.foods.Food

/**
 * Keeps the menu in step with the basket, which is the source of truth for counts.
 */
class MapperCartItemInFood {

    /**
     * Sets on every food of the categories (and of their subcategories) the count its chosen
     * parameter has in the basket. With resetOthers, foods with no line get 0, so counters of
     * lines removed elsewhere (basket screen, cleared basket) go back to zero.
     */
    fun savingCategories(categories: List<CategoryFood>, cartItems: List<CartItem>, resetOthers: Boolean) {
        // Foods sit directly in childList, and also one level down in the childList of each
        // parentList entry.
        categories.forEach { category ->
            category.childList?.forEach { saving(it, cartItems, resetOthers) }
            category.parentList?.forEach { parent ->
                parent.childList?.forEach { saving(it, cartItems, resetOthers) }
            }
        }
    }

    private fun saving(food: Food, cartItems: List<CartItem>, resetOthers: Boolean) {
        val parameters = food.parameters ?: return
        // A line of any parameter of the food makes that parameter the chosen one.
        val index = parameters.indexOfFirst { parameter -> cartItems.any { it.parameterId == parameter.parameterId } }
        if (index >= 0) {
            // When several parameters of a food have lines, the first in parameter order wins.
            // Lines of the other parameters are not counted.
            food.chosenParameterPosition = index
            val parameterId = parameters[index].parameterId
            // Several lines may share one parameter, for example with different modifiers, so
            // their counts add up: lines of 2 and 1 give 3.
            food.parameterCount = cartItems.filter { it.parameterId == parameterId }.sumOf { it.count }
        } else if (resetOthers) {
            food.parameterCount = 0
        }
    }

    /**
     * Drops the basket lines whose parameter the menu no longer has.
     */
    fun removeNotExistsFoodInBasket(foods: List<Food>, cartItems: MutableList<CartItem>) {
        // A food with null parameters adds no ids, so its lines are dropped too.
        val parameterIds = foods.flatMap { food -> food.parameters?.map { it.parameterId } ?: emptyList() }.toSet()
        // cartItems is changed in place.
        cartItems.removeAll { it.parameterId !in parameterIds }
    }
}
