package com.norneno.presentation.base.view.wheelPicker

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker
import com.norneno.domain.utility.NorneNoCalendar
import com.norneno.domain.utility.NorneNoDateFormat
import java.util.Calendar
import java.util.Locale

private const val TIME_FORMAT = "HH:mm"

/**
 * Five minutes in milliseconds, 300,000.
 */
private const val INTERVAL_TIME = 1000 * 60 * 5L
/**
 * A day split into five-minute steps: 24 * 60 / 5 = 288 intervals.
 */
private const val MAX_INTERVALS = 24 * 60 / 5L

/**
 * Wheel of the five-minute times of one day that lie between the minimum and the maximum time.
 */
class TimeWheelPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NumberPicker(context, attrs) {

    class Time(val hours: Int, val minutes: Int)

    private val timeFormat = NorneNoDateFormat(TIME_FORMAT, Locale.getDefault())
    private var dayCalendar: Calendar = NorneNoCalendar.getInstance()
    private var minTimeMillis = 0L
    private var maxTimeMillis = Long.MAX_VALUE
    private var times: List<Calendar> = emptyList()

    /**
     * The time under the wheel, or null when the day has no time left in the bounds.
     */
    val time: Time?
        get() = times.getOrNull(value)?.let { Time(it.get(Calendar.HOUR_OF_DAY), it.get(Calendar.MINUTE)) }

    init {
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        applyTimes(emptyList())
    }

    /**
     * Offers the times of the calendar's day, keeping the chosen time when that day has it.
     */
    fun updateCalendar(calendar: Calendar) {
        dayCalendar = calendar.clone() as Calendar
        updateTimes()
    }

    /**
     * With update the times are rebuilt at once; otherwise on the next updateCalendar.
     */
    fun setMinTimeMillis(millis: Long, update: Boolean) {
        minTimeMillis = millis
        if (update) updateTimes()
    }

    fun setMaxTimeMillis(millis: Long, update: Boolean) {
        maxTimeMillis = millis
        if (update) updateTimes()
    }

    /**
     * Turns the wheel to the given time, or to the first later time offered, or to the last one.
     */
    fun selectTime(hours: Int, minutes: Int) {
        if (times.isEmpty()) return
        val wanted = hours * 60 + minutes
        val index = times.indexOfFirst { it.get(Calendar.HOUR_OF_DAY) * 60 + it.get(Calendar.MINUTE) >= wanted }
        value = if (index >= 0) index else times.size - 1
    }

    private fun updateTimes() {
        val selected = time
        val day = dayCalendar.clone() as Calendar
        day.set(Calendar.HOUR_OF_DAY, 0)
        day.set(Calendar.MINUTE, 0)
        day.set(Calendar.SECOND, 0)
        day.set(Calendar.MILLISECOND, 0)
        val dayStart = day.timeInMillis

        val newTimes = (0 until MAX_INTERVALS)
            .map { dayStart + it * INTERVAL_TIME }
            .filter { it in minTimeMillis..maxTimeMillis }
            .map { millis -> (day.clone() as Calendar).apply { timeInMillis = millis } }
        applyTimes(newTimes)
        selected?.let { selectTime(it.hours, it.minutes) }
    }

    private fun applyTimes(newTimes: List<Calendar>) {
        times = newTimes
        val labels = newTimes.map { timeFormat.format(it.time) }.ifEmpty { listOf("") }
        displayedValues = null
        minValue = 0
        maxValue = labels.size - 1
        displayedValues = labels.toTypedArray()
        wrapSelectorWheel = false
    }
}
