package com.norneno.presentation.base.view.wheelPicker

import android.content.Context
import android.util.AttributeSet
import android.widget.NumberPicker
import com.norneno.domain.utility.NorneNoCalendar
import com.norneno.domain.utility.NorneNoDateFormat
import java.util.Calendar
import java.util.Locale

private const val DATE_FORMAT = "EEE dd MMM"

/**
 * One day in milliseconds: 1000 * 60 * 60 * 24 = 86,400,000.
 */
private const val DAY_MILLIS = 1000 * 60 * 60 * 24L
/**
 * Seven days, 604,800,000 ms, so picked dates stay within one week.
 */
private const val MAX_INTERVAL_MILLIS = DAY_MILLIS * 7

/**
 * Wheel of the days from the day of the minimum time to the day of the maximum time, at most a
 * week after the minimum.
 */
class DateWheelPicker @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    NumberPicker(context, attrs) {

    class Date(val year: Int, val monthOfYear: Int, val dayOfMonth: Int)

    private val dateFormat = NorneNoDateFormat(DATE_FORMAT, Locale.getDefault())
    private var minTimeMillis = 0L
    private var maxTimeMillis = 0L
    private var days: List<Calendar> = emptyList()
    private var dateListener: ((year: Int, monthOfYear: Int, dayOfMonth: Int) -> Unit)? = null

    /**
     * The day under the wheel, or null while there are no days.
     */
    val date: Date?
        get() = days.getOrNull(value)?.let { Date(it.get(Calendar.YEAR), it.get(Calendar.MONTH), it.get(Calendar.DAY_OF_MONTH)) }

    init {
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        applyDays(emptyList())
        setOnValueChangedListener { _, _, _ -> notifyDate() }
    }

    fun setDateListener(listener: (year: Int, monthOfYear: Int, dayOfMonth: Int) -> Unit) {
        dateListener = listener
    }

    /**
     * With update the days are rebuilt at once; otherwise on the next setMaxTimeMillis.
     */
    fun setMinTimeMillis(millis: Long, update: Boolean) {
        minTimeMillis = millis
        if (update) updateDays()
    }

    fun setMaxTimeMillis(millis: Long) {
        maxTimeMillis = millis
        updateDays()
    }

    /**
     * Turns the wheel to the given day if it is offered; with notify the date listener hears of
     * the day under the wheel.
     */
    fun selectDate(year: Int, monthOfYear: Int, dayOfMonth: Int, notify: Boolean) {
        val index = days.indexOfFirst {
            it.get(Calendar.YEAR) == year && it.get(Calendar.MONTH) == monthOfYear && it.get(Calendar.DAY_OF_MONTH) == dayOfMonth
        }
        if (index >= 0) value = index
        if (notify) notifyDate()
    }

    fun selectDate(calendar: Calendar, notify: Boolean) =
        selectDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), notify)

    private fun updateDays() {
        val selected = date
        val day = NorneNoCalendar.getInstance()
        day.timeInMillis = minTimeMillis
        day.set(Calendar.HOUR_OF_DAY, 0)
        day.set(Calendar.MINUTE, 0)
        day.set(Calendar.SECOND, 0)
        day.set(Calendar.MILLISECOND, 0)
        val lastMillis = Math.min(maxTimeMillis, minTimeMillis + MAX_INTERVAL_MILLIS)

        val newDays = mutableListOf<Calendar>()
        while (day.timeInMillis <= lastMillis) {
            newDays.add(day.clone() as Calendar)
            day.add(Calendar.DAY_OF_MONTH, 1)
        }
        applyDays(newDays)
        selected?.let { selectDate(it.year, it.monthOfYear, it.dayOfMonth, false) }
    }

    private fun applyDays(newDays: List<Calendar>) {
        days = newDays
        val labels = newDays.map { dateFormat.format(it.time) }.ifEmpty { listOf("") }
        displayedValues = null
        minValue = 0
        maxValue = labels.size - 1
        displayedValues = labels.toTypedArray()
        wrapSelectorWheel = false
    }

    private fun notifyDate() {
        date?.let { dateListener?.invoke(it.year, it.monthOfYear, it.dayOfMonth) }
    }
}
