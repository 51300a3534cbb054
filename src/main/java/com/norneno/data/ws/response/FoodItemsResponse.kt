/*
 * Gson target for a food-catalogue response. The nested Data class mirrors the payload's
 * snake_case keys, and the outer class exposes each Data field through a null-safe getter over the
 * inherited data property.
 */
package com.norneno.data.ws.response

import com.norneno.data.dto.delivery.DeliveryInfo
import com.norneno.data.dto.foods.CategoryFood
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.Label
import com.norneno.data.dto.settings.RegionalSettings
import com.google.gson.annotations.SerializedName

class FoodItemsResponse : BaseResponse<FoodItemsResponse.Data>() {

	/**
	 * Every field is nullable because Gson leaves any key missing from the JSON at null.
	 */
	class Data {

		@SerializedName("delivery_info")
		var deliveryInfo: DeliveryInfo? = null
		@SerializedName("regional_settings")
		var regionalSettings: RegionalSettings? = null
		@SerializedName("categories")
		var categoryFoods: List<CategoryFood>? = null
		@SerializedName("items")
		var items: List<Food>? = null
		@SerializedName("modifiers_groups")
		var categoryModifiers: List<CategoryModifiers>? = null
		@SerializedName("labels")
		var labels: List<Label>? = null

	}

	/**
	 * Yields null both when data itself is null and when delivery_info was absent, so callers
	 * cannot tell these cases apart; the other getters behave the same way.
	 */
	val deliveryInfo: DeliveryInfo?
        get() = data?.deliveryInfo

	val regionalSettings: RegionalSettings?
		get() = data?.regionalSettings

	val categories: List<CategoryFood>?
		get() = data?.categoryFoods

	val items: List<Food>?
		get() = data?.items

	val modifiers: List<CategoryModifiers>?
		get() = data?.categoryModifiers

	val labels: List<Label>?
		get() = data?.labels

}
