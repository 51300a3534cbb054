package com.norneno.data.dto.push

/**
 * Kind of a push message; its ordinal is the id of the notification it shows.
 */
enum class PushType {
	/**
	 * The order of the entries sets the notification ids, so reordering them changes the ids.
	 */
	SALE,
	ORDER,
	PLAIN
}
