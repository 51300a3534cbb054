package com.norneno.domain.utility

import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Formats dates in the time zone of NorneNoCalendar.
 */
class NorneNoDateFormat(pattern: String, locale: Locale) : SimpleDateFormat(pattern, locale) {

    init {
        // Set once here. A format created earlier keeps the old zone after the device zone
        // changes.
        timeZone = NorneNoCalendar.getInstance().timeZone
    }
}
