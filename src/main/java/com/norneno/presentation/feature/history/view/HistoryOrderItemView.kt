/*
 * Binds one past order onto a row whose child views come from the bind delegate. populate is the
 * only entry point. Each call rewrites all five views and the click listener, so a recycled row
 * keeps nothing of the order it showed before.
 */
package com.norneno.presentation.feature.history.view

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.history.Order
import com.norneno.data.pref.LocationPref
import com.norneno.domain.managers.StatusOrderManager
import com.norneno.domain.utility.NorneNoDateFormat
import com.norneno.extension.bind
import com.norneno.presentation.base.view.CostTextView
import com.norneno.presentation.feature.history.manager.HistoryOrderManager
import java.util.Locale

/**
 * A row of the order history: number, date, status, address and the sum of the order. A tap opens
 * the order.
 */
open class HistoryOrderItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                          @AttrRes defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val numberView: TextView by bind(R.id.history_order_number)
    private val dateView: TextView by bind(R.id.history_order_date)
    private val statusView: TextView by bind(R.id.history_order_status)
    private val addressView: TextView by bind(R.id.history_order_address)
    private val costView: CostTextView by bind(R.id.history_order_cost)

    /**
     * Read once per view, and reused by every status background that populate creates.
     */
    private val statusCornerRadius = resources.getDimension(R.dimen.history_order_status_radius)

    /**
     * The sum adds, for each cart line, the line cost plus each modifier's cost times its count,
     * then multiplies by the line count. Example: cost 5.0 with one modifier of 1.0 × 2 and count
     * 3 gives (5 + 2) × 3 = 21. Null modifiers add 0.
     */
    fun populate(order: Order, onClick: () -> Unit) {
        setOnClickListener { onClick() }

        // A null order number is formatted as an empty string.
        numberView.text = context.getString(R.string.history_order_number, order.number.orEmpty())
        // A new formatter is built on every bind from the saved date pattern and the device
        // locale, so a changed pattern shows on the next bind.
        dateView.text = NorneNoDateFormat(LocationPref.getDateFormat(), Locale.getDefault()).format(order.date)
        statusView.text = StatusOrderManager.normalizeName(context, order.status)
        // Each bind gets its own drawable, so rows never share one background whose colour another
        // row would overwrite.
        statusView.background = GradientDrawable().apply {
            cornerRadius = statusCornerRadius
            setColor(StatusOrderManager.getStatusBackgroundColor(context, order.status))
        }
        addressView.text = HistoryOrderManager.normalizeAddress(context, order)

        // Each line costs its unit price with its modifiers, times its count.
        costView.setCost(order.cartOrder.items.sumOf { item ->
            (item.cost + (item.modifiers?.sumOf { it.cost * it.count } ?: 0.0)) * item.count
        })
    }
}
