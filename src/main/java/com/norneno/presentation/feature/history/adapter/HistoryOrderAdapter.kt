/*
 * Shows a list of Order items, each in one of two row layouts. getItemViewType asks
 * StatusOrderManager whether an order is a timer order. onCreateViewHolder inflates the matching
 * layout, and onBindCustomViewHolder fills the holder from getItem. Row clicks are sent to
 * listener, so it must be assigned before rows are clicked. Timer rows also get updateItem as
 * their expiry callback, which rebinds that row.
 */
package com.norneno.presentation.feature.history.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norneno.R
import com.norneno.data.dto.history.Order
import com.norneno.domain.managers.StatusOrderManager
import com.norneno.presentation.feature.history.view.HistoryOrderItemView
import com.norneno.presentation.feature.history.view.HistoryTimeOrderItemView
import com.norneno.uikit.recyclerlist.RecyclerListAdapter

/**
 * Returned by getItemViewType and matched in onCreateViewHolder to pick the layout.
 */
private const val VIEW_TYPE_ORDER = 0
private const val VIEW_TYPE_TIME_ORDER = 1

class HistoryOrderAdapter : RecyclerListAdapter<Order, RecyclerView.ViewHolder>() {

  /**
   * Reading this before it is assigned throws UninitializedPropertyAccessException.
   */
  lateinit var listener: (Order) -> Unit
  /**
   * Calls notifyItemChanged, so the row is bound again and its view type is asked for again.
   */
  private val updateListener = this::updateItem

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val inflater = LayoutInflater.from(parent.context)
    return when (viewType) {
      VIEW_TYPE_TIME_ORDER -> {
        val view = inflater.inflate(
          R.layout.list_item_history_order_time,
          parent, false
        )
        TimeOrderHolder(view)
      }
      else -> {
        val view = inflater.inflate(R.layout.list_item_history_order, parent, false)
        OrderHolder(view)
      }
    }
  }

  override fun onBindCustomViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    when (holder) {
      is OrderHolder -> {
        val item = getItem(position)
        holder.populate(item)
      }
      is TimeOrderHolder -> {
        val item = getItem(position)
        holder.populate(item)
      }
    }
  }

  // region private
  private fun updateItem(position: Int) = notifyItemChanged(position)
  // endregion

  // region ViewHolders
  inner class OrderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    // Holder creation throws ClassCastException unless the layout's root view is a
    // HistoryOrderItemView.
    private val orderItemView: HistoryOrderItemView = itemView as HistoryOrderItemView

    fun populate(order: Order) {
      orderItemView.populate(order) {
        listener.invoke(order)
      }
    }
  }

  inner class TimeOrderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val timerOrderItemView: HistoryTimeOrderItemView =
      itemView as HistoryTimeOrderItemView

    fun populate(order: Order) {
      timerOrderItemView.populate(
        order = order,
        itemClickListener = { listener.invoke(order) },
        timerExpiredCallback = updateListener,
        adapterPosition = adapterPosition
      )
    }
  }
  // endregion

  override fun getItemViewType(position: Int): Int {
    return if (StatusOrderManager.isTimerOrder(getItem(position))) {
      VIEW_TYPE_TIME_ORDER
    } else VIEW_TYPE_ORDER
  }
}
