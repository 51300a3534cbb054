/*
 * Maps each ActivityField value to the resources the UI shows for it: screen title, side-menu and
 * order icons, modifier title, empty-order artwork and a plural modifier-count label. Every when
 * covers all three values, so a new ActivityField value must be mapped here before these compile.
 */
package com.norneno.extension

import android.content.Context
import com.norneno.R
import com.norneno.data.dto.ActivityField

val ActivityField.mainTitle get() = when (this) {
	ActivityField.FOOD_AND_DRINK -> R.string.title_menu
	// FLOWERS and OTHER share the catalog title, and only food and drink gets the menu title.
	ActivityField.FLOWERS, ActivityField.OTHER -> R.string.title_catalog
}

val ActivityField.menuIcon get() = when (this) {
	ActivityField.FOOD_AND_DRINK -> R.drawable.side_menu
	ActivityField.FLOWERS -> R.drawable.side_flowers
	ActivityField.OTHER -> R.drawable.side_catalog
}

val ActivityField.orderIcon get() = when (this) {
	ActivityField.FOOD_AND_DRINK -> R.drawable.ic_filled_food_and_drink
	ActivityField.FLOWERS -> R.drawable.ic_filled_flower
	ActivityField.OTHER -> R.drawable.ic_filled_other
}

val ActivityField.modifierTitle get() = when (this) {
	ActivityField.FOOD_AND_DRINK -> R.string.title_modifier_food_and_drink
	ActivityField.FLOWERS -> R.string.title_modifier_flower
	ActivityField.OTHER -> R.string.title_modifier_other
}

/**
 * The count is passed twice, once to pick the plural form and once as the format argument, so 1
 * and 5 can read differently.
 */
fun ActivityField.getModifierCount(context: Context, count: Int): String {
	return when (this) {
		ActivityField.FOOD_AND_DRINK -> context.resources.getQuantityString(R.plurals.food_and_drink_modifiers, count, count)
		ActivityField.FLOWERS -> context.resources.getQuantityString(R.plurals.flowers_modifiers, count, count)
		ActivityField.OTHER -> context.resources.getQuantityString(R.plurals.other_modifiers, count, count)
	}
}

val ActivityField.emptyOrderIcon get() = when (this) {
	ActivityField.FOOD_AND_DRINK -> R.drawable.empty_order_food_and_drink
	ActivityField.FLOWERS -> R.drawable.empty_order_flower
	ActivityField.OTHER -> R.drawable.empty_order_other
}
