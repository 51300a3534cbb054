package com.norneno.data.dto.textdata

import android.support.annotation.StringRes

import com.norneno.R

/**
 * Names of the fields of the order form and of the order details. The server names its fields
 * after them (compared by name, ignoring case); hintResId is the title shown for the field.
 */
enum class TextDataModelName(@StringRes val hintResId: Int) {
	/**
	 * Server fields are matched by entry name, ignoring case. Renaming an entry breaks that match
	 * even though its title stays the same.
	 */
	SENDER_NAME(R.string.text_data_sender_name),
	SENDER_PHONE(R.string.text_data_sender_phone),
	RECIPIENT_NAME(R.string.text_data_recipient_name),
	RECIPIENT_PHONE(R.string.text_data_recipient_phone),
	ZIP_CODE(R.string.text_data_zip_code),
	ORDER_DISTRICT(R.string.text_data_order_district),
	STREET(R.string.text_data_street),
	HOME(R.string.text_data_home),
	HOUSING(R.string.text_data_housing),
	ENTRANCE(R.string.text_data_entrance),
	ENTRANCE_CODE(R.string.text_data_entrance_code),
	FLOOR(R.string.text_data_floor),
	APARTMENT(R.string.text_data_apartment),
	ORDER_TIME(R.string.text_data_order_time),
	PRE_ORDER_DELIVER_TO(R.string.text_data_pre_order_deliver_to),
	PRE_ORDER_PREPARE_FOR(R.string.text_data_pre_order_prepare_for),
	ORDER_STATUS(R.string.text_data_order_status),
	CHANGE(R.string.text_data_change),
	PERSONS(R.string.text_data_persons),
	DISCOUNT(R.string.text_data_discount),
	COMMENT(R.string.text_data_comment),
	POSTCARD(R.string.text_data_postcard),
	PICKUP(R.string.text_data_pickup),
	SELECT_ADDRESS(R.string.text_data_select_address),
	SELECT_LOCATION(R.string.text_data_select_location),
	ADDRESS_TYPE(R.string.text_data_address_type),
	/**
	 * A new entry also needs its own string resource for the title.
	 */
	PAYMENT_TYPE(R.string.text_data_payment_type)
}
