package com.norneno.domain.managers.menu

import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.Food

/**
 * Gives every parameter of every food the modifier groups its modifiersGroupsId names, in that
 * order; each parameter gets its own copies, so choices on one never show on another.
 */
class MapperModifiersInFood {

    fun map(foods: List<Food>, modifiers: List<CategoryModifiers>?): List<Food> {
        // With null modifiers the foods come back untouched and keep any groups they already had.
        if (modifiers == null) return foods
        // If ids repeat, associateBy keeps the last group.
        val groups = modifiers.associateBy { it.id }
        // Unknown group ids are skipped. A parameter that finds none gets null, not an empty list.
        foods.forEach { food ->
            food.parameters?.forEach { parameter ->
                parameter.categoryModifiers = parameter.modifiersGroupsId
                    ?.mapNotNull { groups[it]?.clone() }
                    ?.takeIf { it.isNotEmpty() }
            }
        }
        // The same list comes back, changed in place.
        return foods
    }
}
