package com.norneno.data.dto

import com.google.gson.annotations.SerializedName

/**
 * A point where the client collects the order himself. showingPickupAddress is the text shown to
 * the client; coordinates of 0 mean none.
 */
class PickupAddress {

	@SerializedName("id")
	val id: Int = 0
	@SerializedName("name")
	val name: String? = null
	/**
	 * Stays empty, not null, when the JSON has no such field.
	 */
	@SerializedName("showing_pickup_address")
	val showingPickupAddress: String = ""
	@SerializedName("latitude")
	val latitude: Float? = null
	@SerializedName("longitude")
	val longitude: Float? = null
}
