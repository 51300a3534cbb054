/*
 * Shows the basket amounts for the chosen way of getting the order and lets the user switch
 * between delivery and pickup. populate stores the basket, the SumManager and the owner's
 * callback, then redraws. Until populate runs, updateSums draws nothing. Both the radio listener
 * and populate lead into updateSums, which asks SumManager for every amount using the current
 * pickup flag.
 */
package com.norneno.presentation.feature.basket.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import com.norneno.R
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.domain.Basket
import com.norneno.domain.managers.DeliveryManager
import com.norneno.domain.managers.SumManager
import com.norneno.extension.bind
import com.norneno.extension.setVisible
import com.norneno.presentation.base.view.CostTextView

/**
 * Last row of the basket: the choice between delivery and pickup, then the sum of the items, the
 * discount, the delivery cost, the minimum sum and the total for the chosen way.
 */
class BasketFooterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                                 @AttrRes defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private val deliveryTypeGroup: RadioGroup by bind(R.id.basket_footer_delivery_type)
    private val pickupButton: RadioButton by bind(R.id.basket_footer_pickup)
    private val deliveryButton: RadioButton by bind(R.id.basket_footer_delivery)
    private val sumView: CostTextView by bind(R.id.basket_footer_sum)
    private val discountGroup: View by bind(R.id.basket_footer_discount_group)
    private val discountView: CostTextView by bind(R.id.basket_footer_discount)
    private val deliveryGroup: View by bind(R.id.basket_footer_delivery_group)
    private val deliveryCostView: CostTextView by bind(R.id.basket_footer_delivery_cost)
    private val minSumView: CostTextView by bind(R.id.basket_footer_min_sum)
    private val totalView: CostTextView by bind(R.id.basket_footer_total)

    /**
     * Holds the chosen mode. It starts as delivery, which matches the button checked in
     * onFinishInflate.
     */
    private var isPickupModeActive = false
    private var basket: Basket? = null
    private var sumManager: SumManager? = null
    private var onPickupModeChanged: ((Boolean) -> Unit)? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        deliveryButton.isChecked = true
        deliveryTypeGroup.setOnCheckedChangeListener { _, checkedId ->
            val isPickup = checkedId == R.id.basket_footer_pickup
            // Ignores events that leave the mode unchanged, so the owner's callback and the redraw
            // are not repeated.
            if (isPickup == isPickupModeActive) return@setOnCheckedChangeListener
            isPickupModeActive = isPickup
            // The chosen way goes to the owner, which carries it to the order form.
            onPickupModeChanged?.invoke(isPickup)
            updateSums()
        }
    }

    fun populate(basket: Basket, regionalSettings: RegionalSettings, deliveryManager: DeliveryManager,
                 sumManager: SumManager, onPickupModeChanged: (Boolean) -> Unit) {
        this.basket = basket
        this.sumManager = sumManager
        this.onPickupModeChanged = onPickupModeChanged
        // The choice lives in this view, so a rebind keeps it and reports it again.
        pickupButton.isChecked = isPickupModeActive
        deliveryButton.isChecked = !isPickupModeActive
        // Called directly because the radio listener drops checks that do not change the mode, and
        // a rebind would otherwise not report the mode.
        onPickupModeChanged(isPickupModeActive)
        updateSums()
    }

    private fun updateSums() {
        // Nothing is drawn before populate has supplied both the basket and the sum manager.
        val basket = basket ?: return
        val sumManager = sumManager ?: return

        sumView.setCost(sumManager.getBasketPrice(basket))

        val discount = sumManager.getDiscount(basket)
        discountView.setCost(discount)
        // The discount row is hidden when the discount is zero or less.
        discountGroup.setVisible(discount > 0)

        deliveryCostView.setCost(sumManager.getDeliveryCost(basket, isPickupModeActive))
        // In pickup mode the delivery row is hidden, although its cost is still set from
        // getDeliveryCost with the pickup flag.
        deliveryGroup.setVisible(!isPickupModeActive)

        // Both the minimum sum and the total depend on the mode. For example, after a switch to
        // pickup, getTotalPrice is asked with true.
        minSumView.setCost(sumManager.getMinSum(isPickupModeActive))
        totalView.setCost(sumManager.getTotalPrice(basket, isPickupModeActive))
    }
}
