package com.norneno.presentation.feature.history.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.history.Order
import com.norneno.domain.utility.NorneNoCalendar
import com.norneno.domain.utility.NorneNoDateFormat
import com.norneno.extension.bind
import com.norneno.presentation.feature.history.manager.TimeMapper
import com.norneno.presentation.feature.history.utils.OrderCountTimer
import java.util.Locale

/**
 * 24-hour hours and minutes, e.g. 14:05.
 */
private const val DATE_FORMAT = "HH:mm"

/**
 * An order row with a countdown until delivery and the time it is expected at. When the countdown
 * ends, the row asks to be rebound, which shows it as a plain order.
 */
class HistoryTimeOrderItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                         @AttrRes defStyleAttr: Int = 0) : HistoryOrderItemView(context, attrs, defStyleAttr) {

    private val timerView: TextView by bind(R.id.history_order_timer)
    private val deliveryTimeView: TextView by bind(R.id.history_order_delivery_time)

    private var timer: OrderCountTimer? = null
    private var order: Order? = null
    private var timerExpiredCallback: ((Int) -> Unit)? = null
    private var adapterPosition = 0

    fun populate(order: Order, itemClickListener: () -> Unit, timerExpiredCallback: (Int) -> Unit, adapterPosition: Int) {
        populate(order, itemClickListener)
        this.order = order
        this.timerExpiredCallback = timerExpiredCallback
        this.adapterPosition = adapterPosition
        startTimer()
    }

    private fun startTimer() {
        // A rebound row must not keep counting for the order it showed before.
        timer?.cancel()
        val order = order ?: return

        val countTime = OrderCountTimer.getCountTime(order)
        timerView.text = TimeMapper.formatTime(maxOf(countTime, 0L))
        val deliveryAt = NorneNoCalendar.getInstance().apply { timeInMillis += countTime }
        deliveryTimeView.text = context.getString(R.string.history_order_delivery_time,
                NorneNoDateFormat(DATE_FORMAT, Locale.getDefault()).format(deliveryAt.time))

        timer = OrderCountTimer(order).apply {
            tick = { timerView.text = it }
            finish = {
                timer = null
                // An expired row is not restarted when it is attached again.
                this@HistoryTimeOrderItemView.order = null
                timerExpiredCallback?.invoke(adapterPosition)
            }
            start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A row scrolled back into view without a rebind resumes its countdown.
        if (timer == null && order != null) startTimer()
    }

    override fun onDetachedFromWindow() {
        timer?.cancel()
        timer = null
        super.onDetachedFromWindow()
    }
}
