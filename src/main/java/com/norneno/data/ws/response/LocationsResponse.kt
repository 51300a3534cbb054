/*
 * Unwraps the country list from the common envelope; null, not empty, when data or countries is
 * missing.
 */
package com.norneno.data.ws.response

import com.norneno.data.dto.locations.Country
import com.google.gson.annotations.SerializedName

class LocationsResponse : BaseResponse<LocationsResponse.Data>() {

	class Data {

		@SerializedName("countries")
		var countries: List<Country>? = null

	}

	val countries: List<Country>?
		get() = data?.countries

}
