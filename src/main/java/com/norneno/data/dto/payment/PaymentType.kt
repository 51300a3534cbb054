package com.norneno.data.dto.payment

/**
 * ONLINE is paid on a web page before the order is final; OFFLINE is paid on delivery or pickup.
 */
enum class PaymentType {
	/**
	 * Gson matches these names exactly, and any other value parses to null.
	 */
	ONLINE,
	OFFLINE
}
