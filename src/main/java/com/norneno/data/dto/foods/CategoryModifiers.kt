package com.norneno.data.dto.foods

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A group of modifiers; selectType says how many of them, and how many of each, may be chosen.
 */
class CategoryModifiers : Serializable, Cloneable {

	@SerializedName("id")
	val id: Int = 0
	@SerializedName("name")
	val name: String = ""
	/**
	 * Stays ALL_UNLIMITED when the JSON has no select_type.
	 */
	@SerializedName("select_type")
	val selectType: SelectType = SelectType.ALL_UNLIMITED
	/**
	 * A var so that clone can give the copy its own list.
	 */
	@SerializedName("modifiers")
	var modifiers: List<Modifier>? = null

	/**
	 * Copies the modifiers too, so their counts are not shared with the copy.
	 */
	public override fun clone(): CategoryModifiers =
			(super.clone() as CategoryModifiers).also { copy ->
				copy.modifiers = modifiers?.map { it.clone() }
			}
}
