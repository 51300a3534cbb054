/*
 * Holds the menu header's delivery figures; delivery time, delivery cost and the free-delivery
 * threshold each come with a flag for whether to show it.
 */
package com.norneno.presentation.feature.menu.model

data class HeaderMenuModel(
        val minSum: Double,
        val timeDelivery: Int,
        val isShowTimeDelivery: Boolean,
        val deliveryCost: String,
        val isShowingDeliveryCost: Boolean,
        val minSumFreeDelivery: Double,
        val isShowingMinSumFreeDelivery: Boolean
)
