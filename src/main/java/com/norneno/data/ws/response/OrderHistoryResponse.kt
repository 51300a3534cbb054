package com.norneno.data.ws.response

import com.norneno.data.dto.history.Order
import com.google.gson.annotations.SerializedName

/**
 * One page of past orders, newest first; the id of the last one asks for the next page.
 */
class OrderHistoryResponse : BaseResponse<OrderHistoryResponse.Data>() {

	class Data {

		@SerializedName("orders")
		var orders: List<Order>? = null

	}

	/**
	 * Null when the answer has no data; an empty list is a page without orders.
	 */
	val orders: List<Order>?
		get() = data?.orders

}
