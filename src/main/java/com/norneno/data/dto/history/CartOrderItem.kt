package com.norneno.data.dto.history

import com.norneno.data.dto.foods.Modifier
import com.google.gson.annotations.SerializedName

/**
 * A line of a past order. id is the parameter id of the food, cost the price of one, and name
 * carries the weight after its last '-' ("Pizza - 500 g"). imageUrl is found by the app among the
 * current foods.
 */
class CartOrderItem {

	@SerializedName("id")
	val id: Int = 0
	@SerializedName("name")
	val name: String? = null
	@SerializedName("count")
	val count: Int = 0
	@SerializedName("cost")
	val cost: Double = 0.0
	@SerializedName("modifiers")
	val modifiers: List<Modifier>? = null

	/**
	 * Not in the JSON. Null until the app finds a current food with this parameter id.
	 */
	var imageUrl: String? = null
}
