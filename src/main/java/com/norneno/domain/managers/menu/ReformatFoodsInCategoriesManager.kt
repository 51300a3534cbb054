package com.norneno.domain.managers.menu

import com.norneno.R
import com.norneno.data.comparators.CategoryFoodComparator
import com.norneno.data.comparators.FoodComparator
import com.norneno.data.dto.foods.CategoryFood
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.MenuFood
import com.norneno.extension.getString

/**
 * Id of the favourites category, which the app makes itself; server ids are positive.
 */
private const val FAVORITES_CATEGORY_ID = -1

/**
 * Puts the foods into their categories, the categories under their parents (one level deep), both
 * in server order, and adds the favourites in front as a custom category.
 */
class ReformatFoodsInCategoriesManager {

    fun run(foods: List<Food>, categories: List<CategoryFood>, favorites: List<Int>?): MenuFood {
        val sortedFoods = foods.sortedWith(FoodComparator())
        val sortedCategories = categories.sortedWith(CategoryFoodComparator())
        val ids = sortedCategories.map { it.id }.toSet()

        sortedCategories.forEach { category ->
            category.childList = sortedFoods.filter { it.categoryId == category.id }.takeIf { it.isNotEmpty() }
            // Cleared first, so running this again on the same category objects does not keep old
            // nesting.
            category.parentList = null
        }

        // A category is top-level when its parent is null or is not in the list. A category whose
        // parent is itself a subcategory is never shown.
        val topCategories = sortedCategories.filter { category -> category.parentId.let { it == null || it !in ids } }
        // Subcategories without foods are left out. The identity check keeps a category that names
        // itself as parent from nesting in itself.
        topCategories.forEach { top ->
            top.parentList = sortedCategories
                .filter { it.parentId == top.id && it !== top && !it.childList.isNullOrEmpty() }
                .takeIf { it.isNotEmpty() }
        }

        // Top categories with neither foods nor subcategories are dropped.
        val result = topCategories
            .filter { !it.childList.isNullOrEmpty() || !it.parentList.isNullOrEmpty() }
            .toMutableList()

        // Favourites always go first.
        createFavorites(sortedFoods, favorites)?.let { result.add(0, it) }
        return MenuFood(result)
    }

    private fun createFavorites(foods: List<Food>, favorites: List<Int>?): CategoryFood? {
        if (favorites.isNullOrEmpty()) return null
        // Favourites follow the sorted food order, not the order of the ids. Ids with no food are
        // ignored, and a favourite food also stays in its own category.
        val favoriteFoods = foods.filter { it.id in favorites }
        if (favoriteFoods.isEmpty()) return null
        return CategoryFood().apply {
            id = FAVORITES_CATEGORY_ID
            name = getString(R.string.menu_category_favorites)
            customCategory = true
            childList = favoriteFoods
        }
    }
}
