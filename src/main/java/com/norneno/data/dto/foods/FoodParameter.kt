package com.norneno.data.dto.foods

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A variant of a food (size or weight) with its own price. fullDescription is the text shown for
 * it, e.g. "500 g". categoryModifiers are the modifier groups of modifiersGroupsId, set after
 * parsing.
 */
class FoodParameter : Serializable, Cloneable {

	/**
	 * CartOrderItem.id of a past order holds this id.
	 */
	@SerializedName("parameter_id")
	val parameterId: Int = 0
	@SerializedName("cost")
	val cost: Double = 0.0
	@SerializedName("full_description")
	val fullDescription: String = ""
	@SerializedName("modifiers_groups_id")
	val modifiersGroupsId: List<Int>? = null

	/**
	 * Not in the JSON. A var so that clone can replace it in the copy.
	 */
	var categoryModifiers: List<CategoryModifiers>? = null

	/**
	 * Copies the modifier groups and their modifiers too, so later changes to this parameter do not
	 * reach the copy.
	 */
	public override fun clone(): FoodParameter =
			(super.clone() as FoodParameter).also { copy ->
				copy.categoryModifiers = categoryModifiers?.map { it.clone() }
			}
}
