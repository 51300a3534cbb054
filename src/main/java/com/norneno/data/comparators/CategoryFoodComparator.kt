/*
 * Orders CategoryFood items ascending by index, returning -1, 0 or 1, so sorting puts lower
 * indexes first.
 */
package com.norneno.data.comparators

import com.norneno.data.dto.foods.CategoryFood

class CategoryFoodComparator : Comparator<CategoryFood> {
	override fun compare(leftCategoryFood: CategoryFood, rightCategoryFood: CategoryFood): Int {
		return when {
			leftCategoryFood.index < rightCategoryFood.index -> -1
			leftCategoryFood.index == rightCategoryFood.index -> 0
			else -> 1
		}
	}
}
