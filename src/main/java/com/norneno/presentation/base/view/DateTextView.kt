package com.norneno.presentation.base.view

import android.content.Context
import android.support.annotation.AttrRes
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import com.norneno.domain.utility.NorneNoCalendar
import com.norneno.domain.utility.NorneNoDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Pattern for the time of a notification.
 */
private const val TIME_FORMAT_NOTIFICATION = "HH:mm"

/**
 * Day and month pattern without a year.
 */
private const val DATE_FORMAT_NOTIFICATION = "d MMMM"

/**
 * Day and month pattern that also shows the year.
 */
private const val DATE_FORMAT_NOTIFICATION_YEAR = "d MMMM yyyy"

/**
 * Shows a date as briefly as it stays clear: the time for today, day and month for this year,
 * and day, month and year otherwise.
 */
class DateTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * A null date clears the text.
     */
    fun setDate(date: Date?) {
        if (date == null) {
            text = ""
            return
        }
        val now = NorneNoCalendar.getInstance()
        val calendar = NorneNoCalendar.getInstance()
        calendar.time = date
        val sameYear = now.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
        val pattern = when {
            sameYear && now.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR) -> TIME_FORMAT_NOTIFICATION
            sameYear -> DATE_FORMAT_NOTIFICATION
            else -> DATE_FORMAT_NOTIFICATION_YEAR
        }
        text = NorneNoDateFormat(pattern, Locale.getDefault()).format(date)
    }
}
