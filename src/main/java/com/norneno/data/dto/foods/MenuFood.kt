package com.norneno.data.dto.foods

/**
 * The menu as it is shown: categories with their subcategories and foods.
 */
class MenuFood(val categories: List<CategoryFood>)
