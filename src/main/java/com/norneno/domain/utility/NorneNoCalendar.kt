package com.norneno.domain.utility

import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * The one place the app takes "now" from; every call returns a new calendar the caller may change.
 */
object NorneNoCalendar {

    /**
     * The device zone and locale are read on each call, so a zone change applies from the next
     * call.
     */
    fun getInstance(): Calendar = Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault())
}
