package com.norneno.data.dto.payment

import com.google.gson.annotations.SerializedName

/**
 * A way to pay for an order. Cash asks for the change field; an online payment has return urls.
 */
class Payment {

	@SerializedName("name")
	val name: String = ""
	/**
	 * Null when the JSON value is neither ONLINE nor OFFLINE.
	 */
	@SerializedName("type")
	val type: PaymentType? = null
	@SerializedName("url_back")
	val urlBack: UrlBack? = null
	@SerializedName("is_cash")
	val isCash: Boolean = false
}
