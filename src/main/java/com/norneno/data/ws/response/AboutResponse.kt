/*
 * Unwraps the about payload from the common envelope; null whenever data or about is absent.
 */
package com.norneno.data.ws.response

import com.norneno.data.dto.about.About
import com.google.gson.annotations.SerializedName

class AboutResponse : BaseResponse<AboutResponse.Data>() {

	class Data {

		@SerializedName("about")
		var about: About? = null

	}

	val about: About?
		get() = data?.about

}
