package com.norneno.domain.managers

import com.norneno.data.dto.CartItem
import com.norneno.data.dto.settings.RegionalSettings

/**
 * The branch's discount in percent, given only on lines whose cart settings allow it.
 */
class DiscountManager(private val regionalSettings: RegionalSettings) {

    /**
     * A percent, not a fraction. For example, 10.0 on a line priced 250.0 gives a discount of
     * 25.0.
     */
    val percent: Double
        get() = regionalSettings.discount

    /**
     * The discount on a line of the given price.
     */
    fun getDiscount(cartItem: CartItem, price: Double): Double =
        if (cartItem.cartSettings.discount) price * percent / 100.0 else 0.0
}
