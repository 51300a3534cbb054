/*
 * Fills the opening-hours list from a work time and merges neighbouring days that share both start
 * and end into one row. Each row is titled with its first and last day name. A day's position in
 * the list picks its localised short name, counting from Monday. Rows are inflated into the rows
 * group, which is emptied on each populate. The DividerView part only hides the divider.
 */
package com.norneno.presentation.feature.about.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.about.AboutWorkTime
import com.norneno.extension.bind
import com.norneno.extension.gone
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale

private const val DAY_RANGE_SEPARATOR = "-"

/**
 * The opening hours of the week, one row for each run of days with the same hours, e.g.
 * "Mon-Fri 10:00 - 22:00".
 */
class ScheduleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                             @AttrRes defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), DividerView {

    private val rowsGroup: LinearLayout by bind(R.id.schedule_rows)
    private val divider: View by bind(R.id.schedule_divider)

    /**
     * Short day names from Monday to Sunday, as the work time lists the days.
     */
    private val dayNames: List<String> = DateFormatSymbols.getInstance(Locale.getDefault()).shortWeekdays.let { names ->
        listOf(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY,
                Calendar.SATURDAY, Calendar.SUNDAY).map { names[it] }
    }

    /**
     * Example: Monday to Friday at 10:00–22:00 and the weekend at 11:00–20:00 give two rows,
     * "Mon-Fri" and "Sat-Sun". Equal days merge only when they are adjacent. An empty list leaves
     * no rows.
     */
    fun populate(workTime: AboutWorkTime) {
        // Without this, a second populate would append to the old rows.
        rowsGroup.removeAllViews()
        val days = workTime.days
        var first = 0
        while (first < days.size) {
            var last = first
            // Days follow on in one row while their hours are the same.
            while (last + 1 < days.size && days[last + 1].start == days[first].start && days[last + 1].end == days[first].end) {
                last++
            }
            // The row is titled with the day names at the run's first and last positions.
            addRow(getDaysTitle(first, last), context.getString(R.string.about_schedule_time, days[first].start, days[first].end))
            first = last + 1
        }
    }

    override fun hideDivider() {
        divider.gone()
    }

    private fun getDaysTitle(first: Int, last: Int): String =
            if (first == last) getDayName(first) else getDayName(first) + DAY_RANGE_SEPARATOR + getDayName(last)

    /**
     * A position past Sunday gets an empty name instead of throwing.
     */
    private fun getDayName(index: Int): String = dayNames.getOrElse(index) { "" }

    private fun addRow(days: String, time: String) {
        val row = LayoutInflater.from(context).inflate(R.layout.item_schedule, rowsGroup, false)
        // If the row layout lacks this text view, the row is added without it.
        row.findViewById<TextView>(R.id.schedule_item_days)?.text = days
        row.findViewById<TextView>(R.id.schedule_item_time)?.text = time
        rowsGroup.addView(row)
    }
}
