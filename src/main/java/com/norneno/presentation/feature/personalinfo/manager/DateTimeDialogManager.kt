/*
 * Opens a date-time picker for pre-orders and checks the picked moment against a window built from
 * the clock, the regional pre-order settings and the delivery manager. Each dialog open and each
 * check first calls initIntervals. That call refreshes the shared fields deliveryTime, minMillis,
 * maxMillis and maxDays, so later steps read fresh bounds. A picked calendar goes through
 * holdDateTimeResult to applyCalendar, which calls success, or error with a localized message,
 * while a null pick calls reset. setIsPickup switches between delivery and pickup rules, so it
 * should be called before the dialog opens or a check runs.
 */
package com.norneno.presentation.feature.personalinfo.manager

import android.content.Context
import android.text.format.DateUtils
import com.norneno.R
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.data.dto.settings.getMinTime
import com.norneno.domain.managers.DeliveryManager
import com.norneno.domain.utility.NorneNoCalendar
import com.norneno.domain.utility.NorneNoDateFormat
import com.norneno.extension.getString
import com.norneno.extension.isZero
import com.norneno.presentation.base.activity.NorneNoBaseActivity
import com.norneno.presentation.feature.personalinfo.dialog.DateTimeDialogFragment
import java.util.Calendar
import java.util.Locale

@Suppress("DEPRECATION")
class DateTimeDialogManager(val deliveryManager: DeliveryManager,
                            val regionalSettings: RegionalSettings) {

    /**
     * Minutes taken from the pre-order minimum time, or from deliveryManager.timeDelivery when
     * that is zero; refreshed by every initIntervals call.
     */
    private var deliveryTime: Int = 0
    private var isPickup: Boolean = false

    /**
     * Allowed pick bounds in epoch milliseconds, set by initIntervals.
     */
    private var minMillis: Long = 0
    private var maxMillis: Long = 0
    /**
     * Day count shown in the max-interval error message.
     */
    private var maxDays: Int = 0

    private val dateTimeFormat = NorneNoDateFormat("HH:mm dd/MM/yyyy", Locale.getDefault())

    /**
     * Result callbacks; each is optional and is skipped when null.
     */
    var success: ((calendar: Calendar?) -> Unit)? = null
    var error: ((message: String?) -> Unit)? = null
    var reset: (() -> Unit)? = null

    @Suppress("DEPRECATION")
    fun showDatePickerDialog(context: Context, selectedCalendar: Calendar?) {
        initIntervals()

        // Without a NorneNoBaseActivity there is no fragment manager, so no dialog is shown.
        val fragmentActivity: NorneNoBaseActivity = (context as? NorneNoBaseActivity) ?: return
        val dialogFragment = DateTimeDialogFragment.newInstance(minMillis, maxMillis, selectedCalendar?.timeInMillis).apply {
            // The fragment reports a cleared pick as null, which holdDateTimeResult turns into
            // reset.
            listener = fun(calendar: Calendar?) { holdDateTimeResult(context, calendar) }
        }
        dialogFragment.show(fragmentActivity.supportFragmentManager, DateTimeDialogFragment.TAG)
    }

    fun setIsPickup(isPickup: Boolean) {
        this.isPickup = isPickup
    }

    private fun holdDateTimeResult(context: Context, calendar: Calendar?) {
        if (null == calendar) {
            reset?.invoke()
        } else {
            applyCalendar(context, calendar)
        }
    }

    @Suppress("DEPRECATION")
    private fun initIntervals() {
        val currentCalendar = NorneNoCalendar.getInstance()
        deliveryTime = regionalSettings.preOrderSettings.getMinTime()
        // A zero pre-order minimum falls back to the delivery manager's time.
        if (deliveryTime == 0) {
            deliveryTime = deliveryManager.timeDelivery
        }
        minMillis = currentCalendar.timeInMillis
        // Delivery adds the delivery minutes to now, while pickup adds COOK_TIME, ten minutes; for
        // example, 30 delivery minutes gives now + 1,800,000 ms.
        if (!isPickup) {
            minMillis += deliveryTime * DateUtils.MINUTE_IN_MILLIS
        } else {
            minMillis += COOK_TIME
        }
        val maximumDays = regionalSettings.preOrderSettings?.maximumDays ?: 0L
        // With no maximum configured, the window is MAX_INTERVAL, seven days, so maxDays rounds to
        // 7; otherwise it is the configured day count.
        if (maximumDays.isZero()) {
            maxMillis = MAX_INTERVAL
            maxDays = Math.round(MAX_INTERVAL.toDouble() / DateUtils.DAY_IN_MILLIS).toInt()
        } else {
            maxMillis = maximumDays * DateUtils.DAY_IN_MILLIS
            maxDays = maximumDays.toInt()
        }

        // The upper bound is shifted only for delivery: with 30 minutes and no maximum it ends at
        // now + 7 days + 30 minutes, while pickup ends at now + 7 days.
        if (!isPickup) {
            maxMillis += deliveryTime * DateUtils.MINUTE_IN_MILLIS
        }
        maxMillis += currentCalendar.timeInMillis
    }

    private fun applyCalendar(context: Context, calendar: Calendar) {
        val errorMessage = checkCorrectIntervalAndShowMessage(context, calendar)

        if (null == errorMessage) {
            success?.invoke(calendar)
        } else {
            error?.invoke(errorMessage)
        }
    }

    fun getTimeString(calendar: Calendar): String =
        dateTimeFormat.format(calendar.time)

    /**
     * True only when a non-null calendar passes every check; null gives false.
     */
    fun checkCorrectTimePreOrder(context: Context, calendar: Calendar?): Boolean {
        return calendar?.let {
            null == checkCorrectIntervalAndShowMessage(context, it)
        } ?: false
    }

    /**
     * Re-runs initIntervals so the bounds are measured from now, not from when the dialog opened.
     * The local deliveryTimeMillis is read after that refresh, as the current minutes turned into
     * milliseconds.
     */
    private fun checkCorrectIntervalAndShowMessage(context: Context, selectedCalendar: Calendar): String? {
        val currentTime = NorneNoCalendar.getInstance().timeInMillis
        initIntervals()

        val deliveryTimeMillis = deliveryTime * DateUtils.MINUTE_IN_MILLIS

        val selectedTime = selectedCalendar.timeInMillis

        val deliveryCalendar = NorneNoCalendar.getInstance()
        // For delivery, the working-hours check uses the pick minus the delivery minutes, the
        // moment the order must start; pickup checks the pick itself.
        deliveryCalendar.timeInMillis = if (isPickup) {
            selectedTime
        } else {
            selectedTime - deliveryTimeMillis
        }

        // The first failing rule wins, in this order: before now, before the minimum, after the
        // maximum, outside working hours; null means the time is accepted.
        return when {
            selectedTime < currentTime -> context.getString(R.string.pre_order_error_time_before)

            minMillis > selectedTime -> {
                // Pickup reports 10 minutes, matching COOK_TIME.
                val textTimeDelivery = if (isPickup) 10 else deliveryTime
                val errorMinMessage = context.getString(R.string.pre_order_error_min_interval)
                String.format(errorMinMessage, textTimeDelivery)
            }

            maxMillis < selectedTime -> {
                val errorMaxMessage = context.getString(R.string.pre_order_error_max_interval)
                String.format(errorMaxMessage, maxDays)
            }

            deliveryManager.checkInNotWork(deliveryCalendar) -> {
                val timeMessage = getTimeMessage(deliveryCalendar)
                String.format(if (isPickup)
                                  getString(R.string.pre_order_error_pickup_time)
                              else
                                  getString(R.string.pre_order_error_delivery_time), timeMessage)
            }
            else -> null
        }
    }

    /**
     * Lists the working periods of the calendar's day, comma-joined; for delivery each bound is
     * shifted by deliveryTime, so a period beginning at 600 minutes with 30 delivery minutes
     * prints 10:30.
     */
    private fun getTimeMessage(calendar: Calendar): String {
        val workTimeDay = deliveryManager.getWorkTimeDay(calendar)
        val timePeriod = workTimeDay.periods.map {
            if (isPickup) {
                it.toString()
            } else {
                val beginPeriodMinutes = (it.begin / DateUtils.MINUTE_IN_MILLIS) + deliveryTime
                val beginHour = String.format("%02d", (beginPeriodMinutes / 60).toInt())
                val beginMinute = String.format("%02d", (beginPeriodMinutes % 60).toInt())
                val endPeriodMinute = (it.end / DateUtils.MINUTE_IN_MILLIS) + deliveryTime
                val endHour = String.format("%02d", (endPeriodMinute / 60).toInt())
                val endMinute = String.format("%02d", (endPeriodMinute % 60).toInt())
                "$beginHour:$beginMinute - $endHour:$endMinute"
            }
        }
        return timePeriod.joinToString()
    }

}

private const val MAX_INTERVAL: Long = 1000L * 60 * 60 * 24 * 7
private const val COOK_TIME: Long = 10 * 1000L * 60
