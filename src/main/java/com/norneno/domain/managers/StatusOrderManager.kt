package com.norneno.domain.managers

import android.content.Context
import android.support.annotation.ColorInt
import android.support.annotation.ColorRes
import android.support.annotation.StringRes
import android.support.v4.content.ContextCompat

import com.norneno.R
import com.norneno.data.dto.history.Order
import com.norneno.presentation.feature.history.utils.OrderCountTimer

/**
 * Order statuses as the server sends them, with the label and colour shown for each.
 */
object StatusOrderManager {

    /**
     * active marks an order that is not yet finished. Only DONE and CANCELED are inactive.
     */
    private enum class Status(val value: String, @StringRes val nameRes: Int, @ColorRes val colorRes: Int, val active: Boolean) {
        NOT_PROCESSED("not_processed", R.string.order_status_not_processed, R.color.order_status_new, true),
        WAITING_PAYMENT("waiting_payment", R.string.order_status_waiting_payment, R.color.order_status_new, true),
        NEW("new", R.string.order_status_new, R.color.order_status_new, true),
        ACCEPTED("accepted", R.string.order_status_accepted, R.color.order_status_in_work, true),
        COOKING("cooking", R.string.order_status_cooking, R.color.order_status_in_work, true),
        DELIVERY("delivery", R.string.order_status_delivery, R.color.order_status_in_work, true),
        DONE("done", R.string.order_status_done, R.color.order_status_done, false),
        CANCELED("canceled", R.string.order_status_canceled, R.color.order_status_canceled, false);
    }

    /**
     * Case is ignored, so "DONE" matches "done". An unknown status gives null, which isTimerOrder
     * treats as active.
     */
    private fun find(status: String): Status? =
        Status.values().firstOrNull { it.value.equals(status, ignoreCase = true) }

    /**
     * The label of a status; an unknown status is shown as the server sent it.
     */
    fun normalizeName(context: Context, status: String): String =
        find(status)?.let { context.getString(it.nameRes) } ?: status

    /**
     * An unknown status is drawn in the new-order colour.
     */
    @ColorInt
    fun getStatusBackgroundColor(context: Context, status: String): Int =
        ContextCompat.getColor(context, find(status)?.colorRes ?: R.color.order_status_new)

    /**
     * An order still on its way whose delivery countdown has time left is shown with a timer.
     */
    fun isTimerOrder(order: Order): Boolean =
        find(order.status)?.active != false && OrderCountTimer.getCountTime(order) > 0
}
