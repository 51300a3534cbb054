/*
 * Turns Notification items into rows built from the notification layout. onCreateViewHolder
 * inflates a row and wraps it in a holder. onBindCustomViewHolder passes the item at each position
 * to that holder, which hands it to the row view.
 */
package com.norneno.presentation.feature.notification.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norneno.R
import com.norneno.data.dto.Notification
import com.norneno.presentation.feature.notification.view.NotificationItemView
import com.norneno.uikit.recyclerlist.RecyclerListAdapter

class NotificationAdapter: RecyclerListAdapter<Notification, NotificationAdapter.ViewHolder>() {

    override fun onBindCustomViewHolder(viewHolder: ViewHolder, position: Int) {
        viewHolder.populate(getItem(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_notification, parent, false)
        return ViewHolder(view)
    }


    inner class ViewHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        /**
         * The cast assumes the layout's root is a NotificationItemView; any other root type throws
         * here when the holder is created.
         */
        private val notificationView = itemView as NotificationItemView
        fun populate(item: Notification) {
            notificationView.populate(item)
        }
    }
}
