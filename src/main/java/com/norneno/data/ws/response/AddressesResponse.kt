/*
 * Unwraps the saved address list from the envelope; null, not empty, when data or addresses is
 * missing.
 */
package com.norneno.data.ws.response

import com.norneno.data.dto.address.Address
import com.google.gson.annotations.SerializedName

class AddressesResponse : BaseResponse<AddressesResponse.Data>() {

	class Data {

		@SerializedName("addresses")
		var addresses: List<Address>? = null

	}

	val addresses: List<Address>?
		get() = data?.addresses

}
