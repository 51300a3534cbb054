package com.norneno.domain.managers

import com.norneno.data.dto.CartItem
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.domain.Basket

/**
 * Prices of the basket: lines, discount, delivery and the minimum sum of an order.
 */
class SumManager(private val deliveryManager: DeliveryManager,
                 private val discountManager: DiscountManager,
                 private val regionalSettings: RegionalSettings) {

    /**
     * The price of a line: the parameter and each chosen modifier, times the count of the line.
     */
    fun getPrice(cartItem: CartItem): Double {
        val parameter = cartItem.chosenParameter
        // Each modifier adds its cost times its own count, and the sum is then multiplied by the
        // line count. Example: parameter 300 with one modifier of 50 × 2 gives 400, and a line
        // count of 3 gives 1200.
        var price = parameter.cost
        parameter.categoryModifiers?.forEach { category ->
            category.modifiers?.forEach { price += it.cost * it.count }
        }
        return price * cartItem.count
    }

    /**
     * The sum of all lines before discount and delivery.
     */
    fun getBasketPrice(basket: Basket): Double = basket.items.sumOf { getPrice(it) }

    /**
     * The discount of each line is worked out from that line's full price, so modifiers and count
     * are included.
     */
    fun getDiscount(basket: Basket): Double =
        basket.items.sumOf { discountManager.getDiscount(it, getPrice(it)) }

    /**
     * Delivery costs nothing for pickup, and nothing once the lines that count toward free
     * delivery reach its sum (when one is set).
     */
    fun getDeliveryCost(basket: Basket, isPickup: Boolean): Double {
        if (isPickup) return 0.0
        val info = deliveryManager.deliveryInfo
        val freeDeliverySum = basket.items.filter { it.cartSettings.freeDelivery }.sumOf { getPrice(it) }
        // A minSumFreeDelivery of 0 or less turns free delivery off, and the flat cost always
        // applies.
        if (info.minSumFreeDelivery > 0 && freeDeliverySum >= info.minSumFreeDelivery) return 0.0
        return info.deliveryCost
    }

    /**
     * The discount is taken from the lines only, never from delivery. Example: 1200 − 100 + 150 =
     * 1250.
     */
    fun getTotalPrice(basket: Basket, isPickup: Boolean): Double =
        getBasketPrice(basket) - getDiscount(basket) + getDeliveryCost(basket, isPickup)

    /**
     * The least sum of the lines that count toward it, for pickup or delivery.
     */
    fun getMinSum(isPickup: Boolean): Double =
        if (isPickup) regionalSettings.minSumPickup else deliveryManager.deliveryInfo.minSum

    /**
     * The sum of the lines that count toward the minimum sum.
     */
    fun getCurrentMinPrice(basket: Basket, isPickup: Boolean): Double =
        basket.items.filter { it.cartSettings.minimumSum }.sumOf { getPrice(it) }

    /**
     * True when the order reaches its minimum sum.
     */
    fun checkMinSum(basket: Basket, isPickup: Boolean): Boolean =
        getCurrentMinPrice(basket, isPickup) >= getMinSum(isPickup)
}
