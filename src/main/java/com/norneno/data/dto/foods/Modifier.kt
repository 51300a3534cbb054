package com.norneno.data.dto.foods

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * An addition to a food. count is how many of it were chosen: sent by the server for a past order,
 * set by the client (as foodCount) for the food being ordered.
 */
class Modifier : Serializable, Cloneable {

	@SerializedName("id")
	val id: Int = 0
	@SerializedName("name")
	val name: String = ""
	@SerializedName("cost")
	val cost: Double = 0.0
	@SerializedName("count")
	var count: Int = 0

	/**
	 * Another name for count; both read and write the same field.
	 */
	var foodCount: Int
		get() = count
		set(value) {
			count = value
		}

	/**
	 * A shallow copy is enough, because every field is a number or a string.
	 */
	public override fun clone(): Modifier = super.clone() as Modifier
}
