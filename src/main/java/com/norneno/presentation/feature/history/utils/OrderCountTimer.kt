/*
 * Counts down the time left until an order's delivery, ticking once a second, formatting each
 * remaining value with TimeMapper.formatTime for the tick callback and calling finish at the end.
 * The constructor computes the start duration once through getCountTime. The callbacks are
 * nullable, so ticks before they are assigned are dropped.
 */
package com.norneno.presentation.feature.history.utils

import android.os.CountDownTimer
import com.norneno.data.dto.history.Order
import com.norneno.domain.utility.NorneNoCalendar
import com.norneno.presentation.feature.history.manager.TimeMapper

private const val COUNT_DOWN_INTERVAL = 1_000L
private const val MILLIS = 1000
private const val SECONDS_IN_MINUTE = 60

class OrderCountTimer(order: Order) : CountDownTimer(getCountTime(order), COUNT_DOWN_INTERVAL) {
    var finish: (() -> Unit)? = null
    var tick: ((String) -> Unit)? = null

    override fun onFinish() {
        finish?.invoke()
    }

    override fun onTick(millisUntilFinished: Long) {
        val result = TimeMapper.formatTime(millisUntilFinished)
        tick?.invoke(result)
    }

    companion object {
        /**
         * Remaining ms is the delivery window minus the time since the countdown timestamp. For
         * example, with a timestamp of 100 s, a delivery of 30 min and a current time of 700 s,
         * the result is 1,800,000 − 600,000 = 1,200,000 ms. Missing fields or fields that fail to
         * parse give 0, and the result turns negative once the window has passed.
         */
        fun getCountTime(order: Order): Long {
            if (order.timestampCountdown == null || order.deliveryTime == null) {
                return 0
            }
            return try {
                val dateTimestamp = order.timestampCountdown.toLong() * MILLIS
                val timeDelivery = order.deliveryTime.toLong() * SECONDS_IN_MINUTE * MILLIS
                val currentDate = NorneNoCalendar.getInstance().timeInMillis
                timeDelivery - (currentDate - dateTimestamp)
            } catch (e: NumberFormatException) {
                0
            }
        }
    }
}
