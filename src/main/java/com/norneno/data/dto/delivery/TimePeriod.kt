package com.norneno.data.dto.delivery

import java.util.Locale

private const val MILLIS_IN_MINUTE = 60_000L

/**
 * A span of a day, begin and end in milliseconds since midnight; shown as "HH:mm - HH:mm".
 */
class TimePeriod(val begin: Long, val end: Long) {

	override fun toString(): String = "${format(begin)} - ${format(end)}"

	private fun format(millis: Long): String {
		val minutes = millis / MILLIS_IN_MINUTE
		// For example, 37,800,000 ms is 630 minutes and prints "10:30". Hours are not wrapped, so
		// 86,400,000 ms prints "24:00".
		return String.format(Locale.getDefault(), "%02d:%02d", minutes / 60, minutes % 60)
	}
}
