package com.norneno.data.dto.about

import org.json.JSONArray

/**
 * Opening hours of a week from Monday to Sunday, in the order the server sent them. The flat array
 * holds each day's start at an even and its end at the following odd index.
 */
class AboutWorkTime(jsonArray: JSONArray) {

	/**
	 * For example, 14 entries give 7 days. With an odd length the last entry has no end and is
	 * dropped.
	 */
	val days: List<Day> = (0 until jsonArray.length() / 2).map {
		Day(jsonArray.optString(it * 2), jsonArray.optString(it * 2 + 1))
	}

	/**
	 * Start and end as the server writes them, e.g. "10:00" and "22:00".
	 */
	class Day(val start: String, val end: String)
}
