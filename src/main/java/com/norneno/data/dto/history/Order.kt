/*
 * Holds one past order as the server's JSON describes it. Gson fills each field by the name in its
 * SerializedName, and because the class can be built with no arguments, a key missing from the
 * JSON leaves that field at its initial value.
 */
package com.norneno.data.dto.history

import com.norneno.data.dto.PickupAddress
import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * A past order of the client. A pickup order has a pickup address and no delivery address.
 * timestampCountdown (epoch seconds) and deliveryTime (minutes) drive the countdown until delivery.
 */
class Order {

	@SerializedName("id")
	val id: String? = null
	@SerializedName("number")
	val number: String? = null
	/**
	 * With no date in the JSON, this keeps the moment the object was built.
	 */
	@SerializedName("date")
	val date: Date = Date()
	@SerializedName("date_pre_order")
	val datePreOrder: Date? = null
	@SerializedName("status")
	val status: String = ""
	/**
	 * This is kept as the text sent, so it must be parsed to a number before the countdown can use
	 * it.
	 */
	@SerializedName("timestamp_countdown")
	val timestampCountdown: String? = null
	@SerializedName("delivery_time")
	val deliveryTime: String? = null
	/**
	 * A missing key leaves an empty basket, so items is empty rather than null.
	 */
	@SerializedName("cart_order")
	val cartOrder: CartOrder = CartOrder()
	@SerializedName("pickup_address")
	val pickupAddress: PickupAddress? = null
	/**
	 * The address fields use the same JSON names as Address, e.g. "entrance_code".
	 */
	@SerializedName("district_name")
	val districtName: String? = null
	@SerializedName("street")
	val street: String? = null
	@SerializedName("home")
	val home: String? = null
	@SerializedName("housing")
	val housing: String? = null
	@SerializedName("entrance")
	val entrance: String? = null
	@SerializedName("entrance_code")
	val entranceCode: String? = null
	@SerializedName("floor")
	val floor: String? = null
	@SerializedName("apartment")
	val apartment: String? = null
	@SerializedName("zip_code")
	val zipCode: String? = null
	@SerializedName("name")
	val name: String? = null
	@SerializedName("phone")
	val phone: String? = null
	@SerializedName("recipient_name")
	val recipientName: String? = null
	@SerializedName("recipient_phone")
	val recipientPhone: String? = null
	/**
	 * This is the change field the order form asks for on a cash payment.
	 */
	@SerializedName("change")
	val change: String? = null
	@SerializedName("persons")
	val persons: String? = null
	@SerializedName("discount")
	val discount: String? = null
	@SerializedName("comment")
	val comment: String? = null
	@SerializedName("postcard")
	val postcard: String? = null
}
