package com.norneno.data.dto.locations

import com.google.gson.annotations.SerializedName

/**
 * A delivery district of a city, with the phone of the place that serves it.
 */
class District {

	/**
	 * -1 when the JSON has no id.
	 */
	@SerializedName("id")
	val id: Int = -1
	@SerializedName("name")
	val name: String = ""
	@SerializedName("phone")
	val phone: String? = null
}
