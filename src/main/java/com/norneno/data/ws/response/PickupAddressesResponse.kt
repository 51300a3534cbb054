/*
 * Unwraps the pickup addresses; the getter hands out the parsed mutable list itself, so edits by
 * callers change this response.
 */
package com.norneno.data.ws.response

import com.norneno.data.dto.PickupAddress
import com.google.gson.annotations.SerializedName

class PickupAddressesResponse : BaseResponse<PickupAddressesResponse.Data>() {

	class Data {

		@SerializedName("pickup_addresses")
		var pickupAddresses: MutableList<PickupAddress>? = null

	}

	val pickupAddresses: MutableList<PickupAddress>?
		get() = data?.pickupAddresses

}
