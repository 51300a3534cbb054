/*
 * Totals a food's price: the chosen parameter cost plus each modifier's cost times its count, all
 * multiplied by modifierCount.
 */
package com.norneno.presentation.feature.modifiers.manager

import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.Modifier

object ModifierSumManager {
    fun getFullCost(food: Food, categoryModifiers: List<CategoryModifiers>?): Double {
        var fullCost = food.chosenParameter.cost * food.modifierCount

        categoryModifiers?.let {
            val modifiers = arrayListOf<Modifier>()
            it.forEach { modifiers.addAll(it.modifiers ?: emptyList()) }
            // For example, cost 100, modifierCount 2 and one modifier at 10 with count 3 give 200
            // + 60 = 260; a null list or null modifiers add nothing.
            modifiers.forEach { fullCost += it.cost * it.count * food.modifierCount }
        }

        return fullCost
    }
}
