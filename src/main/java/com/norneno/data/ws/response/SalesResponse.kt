/*
 * Unwraps the sales as an ArrayList from the envelope; null when data or sales is missing.
 */
package com.norneno.data.ws.response

import com.norneno.data.dto.Sale
import com.google.gson.annotations.SerializedName

class SalesResponse : BaseResponse<SalesResponse.Data>() {

	class Data {

		@SerializedName("sales")
		var sales: ArrayList<Sale>? = null

	}

	val sales: ArrayList<Sale>?
		get() = data?.sales

}
