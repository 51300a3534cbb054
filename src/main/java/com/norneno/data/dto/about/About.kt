package com.norneno.data.dto.about

import com.norneno.data.dto.PickupAddress
import com.google.gson.annotations.SerializedName

/**
 * The chain's page: its description, opening hours, social networks and pickup points.
 */
class About {

	@SerializedName("description")
	val description: String? = null
	@SerializedName("work_time")
	val workTime: AboutWorkTime? = null
	/**
	 * Entries of the list may themselves be null.
	 */
	@SerializedName("social_networks")
	val socialNetworks: List<SocialNetwork?>? = null
	@SerializedName("pickup_addresses")
	val pickupAddresses: List<PickupAddress>? = null
}
