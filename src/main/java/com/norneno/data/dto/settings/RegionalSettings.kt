package com.norneno.data.dto.settings

import com.norneno.data.dto.TextData
import com.norneno.data.dto.payment.Payment
import com.google.gson.annotations.SerializedName

/**
 * Settings of the chosen branch: pre-orders, whether the app is blocked, the support chat, the ways
 * to pay, the fields of the order form, the discount in percent and the minimum sum of a pickup
 * order.
 */
class RegionalSettings {

	/**
	 * Null allows no pre-orders; isEnable and the other helpers accept null.
	 */
	@SerializedName("pre_order_settings")
	val preOrderSettings: PreOrderSettings? = null
	@SerializedName("info")
	val info: Info? = null
	@SerializedName("chat")
	val chat: Chat? = null
	@SerializedName("payments")
	val payments: List<Payment>? = null
	@SerializedName("fields")
	val fields: List<TextData>? = null
	/**
	 * In percent, e.g. 10.0 takes a tenth off; 0.0 when the key is absent.
	 */
	@SerializedName("discount")
	val discount: Double = 0.0
	/**
	 * 0.0 when the key is absent.
	 */
	@SerializedName("min_sum_pickup")
	val minSumPickup: Double = 0.0

	/**
	 * A blocked app takes no orders.
	 */
	class Info {
		@SerializedName("is_block_app")
		val isBlockApp: Boolean = false
	}

	/**
	 * Settings of the chat widget, e.g. "site_id" and "widget_id".
	 */
	class Chat {
		@SerializedName("fields")
		val fields: Map<String, String>? = null
	}
}
