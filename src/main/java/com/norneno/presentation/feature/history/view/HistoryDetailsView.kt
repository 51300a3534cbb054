package com.norneno.presentation.feature.history.view

import android.support.annotation.StringRes
import com.norneno.data.dto.history.Order
import com.norneno.presentation.base.view.IProgress

/**
 * Order history details view.
 */
interface HistoryDetailsView : IProgress {

    /**
     * Show order details in view.
     */
    fun populate(order: Order)

    /**
     * Repeat order click listener.
     */
    fun setRepeatClick(action: () -> Unit)

    /**
     * Show message
     */
    fun showMessage(@StringRes resId: Int)
}
