/*
 * Builds a serializable cart entry from a Food by reading its values once at construction;
 * chosenParameter is a clone, and count can then be raised or lowered in place.
 */
package com.norneno.data.dto

import com.norneno.data.dto.foods.CartSettings
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.FoodParameter

import java.io.Serializable

class CartItem(food: Food) : Serializable {

	val name = food.name
	val description = food.description
	val image = if (food.image != null) {
		food.image.portrait
	} else {
		null
	}
	val categoryId = food.categoryId
	val parameterId = food.chosenParameter.parameterId
	var chosenParameter: FoodParameter = food.chosenParameter.clone()
	/**
	 * Missing cart settings default to all three flags false.
	 */
	val cartSettings = food.cartSettings ?: CartSettings(false, false, false)
	var count = food.parameterCount

	fun incCount() {
		++count
	}

	fun decCount() {
		// Floors the count at zero, so decrementing zero leaves it unchanged.
		if (count > 0) {
			--count
		}
	}
}
