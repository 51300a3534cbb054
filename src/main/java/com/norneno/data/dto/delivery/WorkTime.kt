package com.norneno.data.dto.delivery

import com.norneno.data.ws.network.NetworkUtility
import org.json.JSONArray

/**
 * Working hours of a week from Monday to Sunday, in the order the server sent them. Each entry of
 * the array is the raw JSON text of one day's periods.
 */
class WorkTime(jsonArray: JSONArray) {

	val days: List<Day> = (0 until jsonArray.length()).map {
		// Gson returns null for empty or "null" text, and such a day becomes a day off.
		val periods = NetworkUtility.getDefaultGson().fromJson(jsonArray.optString(it), Array<TimePeriod>::class.java)
		Day(periods?.filterNotNull() ?: emptyList())
	}

	/**
	 * A day without periods is a day off.
	 */
	class Day(val periods: List<TimePeriod>)
}
