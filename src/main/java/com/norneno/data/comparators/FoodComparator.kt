/*
 * Orders Food items ascending by index; equal indexes compare as 0, lower ones as -1.
 */
package com.norneno.data.comparators

import com.norneno.data.dto.foods.Food

class FoodComparator : Comparator<Food> {
	override fun compare(leftFood: Food, rightFood: Food): Int {
		return when {
			leftFood.index < rightFood.index -> -1
			leftFood.index == rightFood.index -> 0
			else -> 1
		}
	}
}
