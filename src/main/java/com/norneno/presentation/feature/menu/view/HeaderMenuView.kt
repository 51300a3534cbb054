/*
 * Shows the delivery terms in a header above the menu. Every text is filled in on each call, and
 * visibility is then set per line, so the shown set can change between calls. The number of
 * visible lines decides whether they stack vertically or sit side by side, and with none the whole
 * header hides.
 */
package com.norneno.presentation.feature.menu.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.norneno.R
import com.norneno.domain.utility.CostFormatUtility
import com.norneno.extension.bind
import com.norneno.extension.setVisible
import com.norneno.presentation.feature.menu.model.HeaderMenuModel

/**
 * Two or more visible terms switch the layout to a vertical stack.
 */
private const val MIN_COUNT_FOR_VERTICAL = 2

/**
 * The delivery terms above the menu: minimum sum, delivery time, delivery cost and the sum from
 * which delivery is free. Only the values the model marks as shown appear.
 */
class HeaderMenuView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                               @AttrRes defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val minSumView: TextView by bind(R.id.header_menu_min_sum)
    private val timeDeliveryView: TextView by bind(R.id.header_menu_time_delivery)
    private val deliveryCostView: TextView by bind(R.id.header_menu_delivery_cost)
    private val freeDeliveryView: TextView by bind(R.id.header_menu_free_delivery)

    fun populate(model: HeaderMenuModel) {
        val costFormat = CostFormatUtility.instance
        // The minimum sum shows only when it is positive, while the other three lines follow flags
        // on the model.
        val isShowMinSum = model.minSum > 0

        minSumView.text = context.getString(R.string.header_menu_min_sum, costFormat.getFormattingString(model.minSum))
        timeDeliveryView.text = context.getString(R.string.header_menu_time_delivery, model.timeDelivery)
        deliveryCostView.text = context.getString(R.string.header_menu_delivery_cost, model.deliveryCost)
        freeDeliveryView.text = context.getString(R.string.header_menu_free_delivery,
                costFormat.getFormattingString(model.minSumFreeDelivery))

        minSumView.setVisible(isShowMinSum)
        timeDeliveryView.setVisible(model.isShowTimeDelivery)
        deliveryCostView.setVisible(model.isShowingDeliveryCost)
        freeDeliveryView.setVisible(model.isShowingMinSumFreeDelivery)

        // Counts visible lines; for example, min sum and delivery time visible gives 2, which
        // means VERTICAL, one line gives HORIZONTAL, and 0 hides the header.
        val count = listOf(isShowMinSum, model.isShowTimeDelivery, model.isShowingDeliveryCost,
                model.isShowingMinSumFreeDelivery).count { it }
        orientation = if (count >= MIN_COUNT_FOR_VERTICAL) VERTICAL else HORIZONTAL
        setVisible(count > 0)
    }
}
