/*
 * Converts durations to zero-padded hours:minutes:seconds text. The string overload parses a
 * minute count and delegates to the millisecond overload.
 */
package com.norneno.presentation.feature.history.manager

private const val MILLIS = 1000

private const val SECONDS_IN_MINUTE = 60

object TimeMapper {
    fun formatTime(timeStringMinutes: String?): String {
        return if (timeStringMinutes != null) {
            // Null or non-numeric input formats as zero, giving 00:00:00. For example, "90"
            // becomes 5,400,000 ms and then 01:30:00.
            val minutes = try {
                timeStringMinutes.toLong()
            } catch (exception: NumberFormatException) {
                return formatTime(0)
            }
            formatTime(minutes * SECONDS_IN_MINUTE * MILLIS)
        } else
            formatTime(0)
    }

    fun formatTime(timeMillis: Long): String {
        val seconds = (timeMillis / MILLIS) % SECONDS_IN_MINUTE
        val minutes = (timeMillis / (MILLIS * SECONDS_IN_MINUTE)) % SECONDS_IN_MINUTE
        // Hours wrap at 24, so 1500 minutes (90,000,000 ms) shows as 01:00:00 and the whole day is
        // dropped.
        val hours = (timeMillis / (MILLIS * SECONDS_IN_MINUTE * SECONDS_IN_MINUTE)) % 24
        return String.format("%02d:%02d:%02d", hours, minutes, seconds)
    }
}
