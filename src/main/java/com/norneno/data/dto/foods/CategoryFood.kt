package com.norneno.data.dto.foods

import com.norneno.presentation.base.view.expandablerecycler.model.IGrandParent
import com.norneno.presentation.base.view.expandablerecycler.model.IParent
import com.google.gson.annotations.SerializedName

/**
 * A menu category. A category with a parent is shown inside it. Custom categories (such as the
 * favourites) are made by the app, not sent by the server, and are drawn apart.
 */
class CategoryFood : IParent<Food>, IGrandParent<CategoryFood, Food> {

	@SerializedName("id")
	var id: Int = 0
	/**
	 * Null for a top-level category.
	 */
	@SerializedName("parent_id")
	var parentId: Int? = null
	@SerializedName("name")
	var name: String = ""

	/**
	 * Set by the app after parsing; it is not in the JSON.
	 */
	var index = 0
	var customCategory = false
	override var childList: List<Food>? = null
	override var parentList: List<CategoryFood>? = null

	override val isCustom: Boolean
		get() = customCategory

	/**
	 * The list tells categories apart by id.
	 */
	override val uniqueParameter: Int
		get() = id
}
