/*
 * Lists the basket's cart items and adds one price footer row after them. Item rows and the footer
 * share one SumManager, built from the delivery manager, the regional settings and a
 * DiscountManager. The footer forwards pickup-mode changes to the same listener the item rows use.
 */
package com.norneno.presentation.feature.basket.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norneno.R
import com.norneno.data.dto.CartItem
import com.norneno.data.dto.settings.RegionalSettings
import com.norneno.domain.Basket
import com.norneno.domain.managers.DeliveryManager
import com.norneno.domain.managers.DiscountManager
import com.norneno.domain.managers.SumManager
import com.norneno.presentation.feature.basket.view.BasketFooterView
import com.norneno.presentation.feature.basket.view.ItemViewHolder
import com.norneno.uikit.recyclerlist.RecyclerListAdapter

private const val VIEW_TYPE_PRICE = 0
private const val VIEW_TYPE_ITEM = 1

class BasketAdapter(
        private val basket: Basket,
        private val regionalSettings: RegionalSettings,
        private val deliveryManager: DeliveryManager
) : RecyclerListAdapter<CartItem, ItemViewHolder>(basket.items) {
    /**
     * Must be set before the first item row is bound, because binding passes it to the holder.
     */
    lateinit var listener: ItemViewHolder.Listener
    private val sumManager: SumManager = SumManager(deliveryManager, DiscountManager(regionalSettings), regionalSettings)

    // A price footer row is appended only when the basket has items
    override fun getItemCount(): Int = super.getItemCount().takeIf { it != 0 }?.plus(1) ?: 0

    /**
     * The footer is always the last position. For example, 3 items give itemCount 4, so position
     * 3, the price row, is rebound.
     */
    fun updateFooter() {
        notifyItemChanged(itemCount - 1)
    }

    /**
     * Every position past the data is the footer; with 3 items, positions 0 to 2 are items and 3
     * is the price row.
     */
    override fun getItemViewType(position: Int): Int = if (position < data.size) VIEW_TYPE_ITEM else VIEW_TYPE_PRICE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (viewType) {
        VIEW_TYPE_ITEM -> ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_basket, parent, false))
        VIEW_TYPE_PRICE -> FooterViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_basket_price, parent, false))
        else -> throw IllegalArgumentException("viewType = $viewType not support!")
    }

    /**
     * Each holder is cast by its view type, so it has to be the type that onCreateViewHolder built
     * for that type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == VIEW_TYPE_ITEM) {
            (holder as ItemViewHolder).populate(getItem(position), listener, sumManager)
        } else
            (holder as FooterViewHolder).populate(deliveryManager, sumManager)
    }

    override fun onBindCustomViewHolder(holder: ItemViewHolder, position: Int) {}


    inner class FooterViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The price row layout's root must be a BasketFooterView, or this cast throws when the
         * holder is created.
         */
        private val basketFooterView = itemView as BasketFooterView

        fun populate(deliveryManager: DeliveryManager, sumManager: SumManager) = basketFooterView.populate(basket, regionalSettings, deliveryManager, sumManager) { listener.onChangePickupMode(it) }

    }
}
