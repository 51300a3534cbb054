package com.norneno.data.dto.history

import com.google.gson.annotations.SerializedName

/**
 * The basket of a past order.
 */
class CartOrder {

	/**
	 * Empty, not null, when the JSON has no items.
	 */
	@SerializedName("items")
	val items: List<CartOrderItem> = emptyList()
}
