package com.norneno.data.ws.response

import com.google.gson.annotations.SerializedName

/**
 * The transaction id opens the web payment page of the order.
 */
class SendWebOrderResponse : BaseResponse<SendWebOrderResponse.Data>() {

	class Data {

		@SerializedName("transaction_id")
		var transactionId: Int = 0

	}

	/**
	 * 0 when data is missing, the same as an absent id.
	 */
	val transactionId: Int
		get() = data?.transactionId ?: 0

}
