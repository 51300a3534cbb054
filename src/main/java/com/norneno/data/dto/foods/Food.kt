package com.norneno.data.dto.foods

import com.norneno.data.dto.Image
import com.norneno.presentation.base.view.expandablerecycler.model.IChild
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A position of the menu. Besides the server fields it carries the client's choice: the chosen
 * parameter, how many of it are in the basket (parameterCount) and how many are being put
 * together on the modifiers screen (modifierCount). labels are filled from labelsId after parsing.
 */
class Food : IChild, Serializable {

	@SerializedName("id")
	val id: Int = 0
	@SerializedName("category_id")
	val categoryId: Int = 0
	@SerializedName("name")
	val name: String? = null
	@SerializedName("description")
	val description: String? = null
	@SerializedName("image")
	val image: Image? = null
	@SerializedName("labels_id")
	val labelsId: List<Int>? = null
	@SerializedName("parameters")
	val parameters: List<FoodParameter>? = null
	@SerializedName("cart_settings")
	val cartSettings: CartSettings? = null
	@SerializedName("is_required_modifiers")
	val isRequiredModifiers: Boolean = false

	/**
	 * Set by the app after parsing; it is not in the JSON.
	 */
	var index = 0
	val labels: MutableList<Label> = mutableListOf()
	/**
	 * Must stay inside parameters, because chosenParameter reads it without a check.
	 */
	var chosenParameterPosition = 0
	var parameterCount = 0
	var modifierCount = 0

	/**
	 * The parameter at chosenParameterPosition; choosing one moves the position to it.
	 */
	var chosenParameter: FoodParameter
		get() = parameters!![chosenParameterPosition]
		set(value) {
			// Both accessors need parameters to be non-null.
			chosenParameterPosition = parameters!!.indexOf(value)
		}

	/**
	 * Foods are told apart by id.
	 */
	override val uniqueParameter: Int
		get() = id

	fun incParameterCount() {
		++parameterCount
	}

	/**
	 * Count never drops below zero.
	 */
	fun decParameterCount() {
		// A decrement at zero leaves the count at zero.
		if (parameterCount > 0) {
			--parameterCount
		}
	}
}
