/*
 * Builds a minimum-order warning dialog for a basket and forwards its two button taps to an
 * optional listener. The message is fixed at construction; callers then set listener and call
 * show.
 */
package com.norneno.presentation.feature.basket.dialog

import android.app.Dialog
import android.content.Context
import com.norneno.R
import com.norneno.domain.Basket
import com.norneno.domain.managers.SumManager
import com.norneno.domain.utility.CostFormatUtility
import com.norneno.extension.createDialog
import com.norneno.extension.getString
import com.norneno.presentation.base.dialog.customButton

class MinSumDialog(context: Context, basket: Basket, private val sumManager: SumManager, isPickupModeActive: Boolean) {

    /**
     * The dialog and its message are built during construction, so getMessage runs here, reading
     * sumManager from the constructor.
     */
    private val dialog = context.createDialog(message = getMessage(context, basket, isPickupModeActive)) {
        customButton(getString(R.string.general_go_to_menu)) {
            // The listener is read at tap time, so it can be set after construction; while it is
            // null, taps do nothing here.
            listener?.onGoMenu()
        }
        customButton(getString(R.string.general_good)) {
            listener?.onCloseDialog()
        }
    }

    var listener: Listener? = null

    private fun getMessage(context: Context, basket: Basket, isPickupModeActive: Boolean): String {
        var cartItems = ""
        // Collects the names of items whose cartSettings.minimumSum is false, each followed by ",
        // ".
        basket.items.filterNot { it.cartSettings.minimumSum }.forEach {
            cartItems += "${it.name}, "
        }
        // The shortfall is the minimum sum minus the current counted price: for a minimum of 500
        // and 320 counted, 180 is formatted.
        val sum = CostFormatUtility.getInstance().getFormattingString(sumManager.getMinSum(isPickupModeActive) - sumManager.getCurrentMinPrice(basket, isPickupModeActive))
        // With no such items, the message carries only the shortfall.
        return if (cartItems.isEmpty()) {
            String.format(context.getString(R.string.basket_min_sum_error), sum)
        } else {
            // drop the trailing ", " separator
            String.format(
                context.getString(
                R.string.basket_min_sum_error_in_price), cartItems.substring(0, cartItems.length - 2), sum)
        }
    }

    fun show() {
        dialog.show()
    }

    interface Listener {
        fun onGoMenu()
        fun onCloseDialog()
    }

}
