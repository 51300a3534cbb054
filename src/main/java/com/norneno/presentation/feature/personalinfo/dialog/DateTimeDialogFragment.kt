/*
 * Bottom sheet for picking a date and time inside a window given as millisecond bounds.
 * newInstance packs the bounds and an optional preselection into arguments, and onCreate reads
 * them back. onViewCreated links a date wheel and a time wheel so that each date change is pushed
 * into the time wheel. Apply combines both wheels into a Calendar for listener, and cancel sends
 * null. The caller sets listener directly, and it is cleared on dismiss.
 */
package com.norneno.presentation.feature.personalinfo.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.support.design.widget.BottomSheetDialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.norneno.R
import com.norneno.domain.utility.NorneNoCalendar.getInstance
import com.norneno.presentation.base.view.wheelPicker.DateWheelPicker
import com.norneno.presentation.base.view.wheelPicker.TimeWheelPicker
import java.util.Calendar
import java.util.Calendar.DAY_OF_MONTH
import java.util.Calendar.HOUR_OF_DAY
import java.util.Calendar.MINUTE
import java.util.Calendar.MONTH
import java.util.Calendar.SECOND
import java.util.Calendar.YEAR

private const val KEY_MIN_INTERVAL = "KEY_MIN_INTERVAL"
private const val KEY_MAX_INTERVAL = "KEY_MAX_INTERVAL"
private const val KEY_SELECTED_TIME = "KEY_SELECTED_TIME"

class DateTimeDialogFragment : BottomSheetDialogFragment() {

    /**
     * Gets the chosen moment on apply or null on cancel; it is not stored in arguments.
     */
    var listener: ((Calendar?) -> Unit)? = null
    private var minInterval: Long = 0L
    private var maxInterval: Long = 0L
    private var selectedTimeMillis: Long = 0L

    companion object {
        val TAG = "DateTimeDialogFragment"

        fun newInstance(minInterval: Long, maxInterval: Long, selectedTimeMillis: Long?): DateTimeDialogFragment {
            val bundle = Bundle()
            bundle.putLong(KEY_MIN_INTERVAL, minInterval)
            bundle.putLong(KEY_MAX_INTERVAL, maxInterval)
            // A null preselection is stored as 0, which onViewCreated treats as "nothing selected"
            // because it only preselects values above 0.
            bundle.putLong(KEY_SELECTED_TIME, selectedTimeMillis ?: 0L)

            val dialog = DateTimeDialogFragment()
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments fall back to 0, the same as an absent preselection.
        minInterval = arguments?.getLong(KEY_MIN_INTERVAL) ?: 0L
        maxInterval = arguments?.getLong(KEY_MAX_INTERVAL) ?: 0L
        selectedTimeMillis = arguments?.getLong(KEY_SELECTED_TIME) ?: 0L
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.personal_info_date_time_view, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Keeps the screen behind the sheet undimmed.
        dialog?.window?.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)

        val datePicker = view.findViewById<DateWheelPicker>(R.id.personal_info_date_wheel_picker)
        val timePicker = view.findViewById<TimeWheelPicker>(R.id.personal_info_time_wheel_picker)

        // Midnight of the minimum day, e.g. a minimum at 14:30 becomes 00:00:00 that day; this is
        // the default date and the calendar the time wheel receives.
        val simpleCalendar = getInstance()
        simpleCalendar.timeInMillis = minInterval
        simpleCalendar.set(HOUR_OF_DAY, 0)
        simpleCalendar.set(MINUTE, 0)
        simpleCalendar.set(SECOND, 0)

        // simpleCalendar is mutated in place: each date change overwrites its year, month and day,
        // then hands the same object to the time wheel so it works against the newly chosen day.
        datePicker.setDateListener { years: Int, monthOfYear: Int, dayOfMonth: Int ->
            simpleCalendar.set(YEAR, years)
            simpleCalendar.set(MONTH, monthOfYear)
            simpleCalendar.set(DAY_OF_MONTH, dayOfMonth)
            timePicker.updateCalendar(simpleCalendar)
        }

        datePicker.setMinTimeMillis(minInterval, false)
        datePicker.setMaxTimeMillis(maxInterval)

        timePicker.setMinTimeMillis(minInterval, false)
        timePicker.setMaxTimeMillis(maxInterval, false)

        // With a preselection, both wheels are set from it; otherwise only the date wheel is set
        // to the midnight calendar and the time wheel keeps its own default.
        if (selectedTimeMillis > 0L) {
            val selectedCalendar = getInstance()
            selectedCalendar.timeInMillis = selectedTimeMillis
            datePicker.selectDate(
                selectedCalendar.get(YEAR),
                selectedCalendar.get(MONTH),
                selectedCalendar.get(DAY_OF_MONTH),
                true
            )
            timePicker.selectTime(
                selectedCalendar.get(HOUR_OF_DAY),
                selectedCalendar.get(MINUTE)
            )
        } else {
            datePicker.selectDate(simpleCalendar, true)
        }

        view.findViewById<View>(R.id.personal_info_date_time_cancel)
            .setOnClickListener {
                listener?.invoke(null)
                // Allows the dismissal even after the host's state has been saved.
                dismissAllowingStateLoss()
            }

        view.findViewById<View>(R.id.personal_info_date_time_apply)
            .setOnClickListener {
                // If either wheel has no value, nothing happens and the sheet stays open.
                datePicker.date?.let { date ->
                    timePicker.time?.let { time ->
                        val calendar = getInstance()
                        // The five-field set leaves seconds and milliseconds as getInstance
                        // returned them.
                        calendar.set(
                            date.year,
                            date.monthOfYear,
                            date.dayOfMonth,
                            time.hours,
                            time.minutes
                        )
                        listener?.invoke(calendar)
                        dismissAllowingStateLoss()
                    }
                }
            }
    }

    override fun onDismiss(dialog: DialogInterface?) {
        super.onDismiss(dialog)
        // Drops the callback so a dismissed sheet keeps no reference to its caller.
        listener = null
    }

}
