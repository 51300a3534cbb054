/*
 * Shows the drawer list: a header row for HEADER items and a clickable row for every other item. A
 * click reports the item's MenuTypeItem through listener, which must be set before any row is
 * bound. The highlighted row is tracked by adapter position and moved with setItemChecked.
 */
package com.norneno.presentation.feature.main.adapter

import android.support.v7.widget.RecyclerView
import android.support.v7.widget.RecyclerView.ViewHolder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.norneno.R
import com.norneno.data.dto.leftmenu.LeftMenuItem
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.presentation.feature.main.view.LeftMenuHeaderView
import com.norneno.presentation.feature.main.view.LeftMenuItemView
import com.norneno.uikit.recyclerlist.RecyclerListAdapter

private const val VIEW_TYPE_HEADER = 0
private const val VIEW_TYPE_OTHER = 1

class LeftMenuAdapter : RecyclerListAdapter<LeftMenuItem, LeftMenuAdapter.LeftMenuItemViewHolder>() {

    lateinit var listener: (MenuTypeItem) -> Unit

    /**
     * Starts with no row highlighted.
     */
    private var selectedItemPosition = RecyclerView.NO_POSITION

    override fun getItemViewType(position: Int): Int {
        return if (getItem(position).type == MenuTypeItem.HEADER) {
            VIEW_TYPE_HEADER
        } else {
            VIEW_TYPE_OTHER
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return when (viewType) {
            VIEW_TYPE_HEADER -> {
                val view = LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.header_left_menu, parent, false)
                HeaderViewHolder(view)
            }
            else -> {
                val view = LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.list_item_left_menu, parent, false)
                LeftMenuItemViewHolder(view)
            }
        }
    }

    /**
     * Left empty because onBindViewHolder below binds both row kinds itself.
     */
    override fun onBindCustomViewHolder(leftMenuItemViewHolder: LeftMenuItemViewHolder, position: Int) {}

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The view type decides the cast, so the header row never reaches LeftMenuItemViewHolder.
        if (getItemViewType(position) == VIEW_TYPE_OTHER) {
            val otherHolder = holder as LeftMenuItemViewHolder
            val item = getItem(position)
            otherHolder.populate(item, selectedItemPosition == position)
        } else {
            val headerHolder = holder as HeaderViewHolder
            headerHolder.populate()
        }
    }

    /**
     * Both the old and the new position are redrawn, so the highlight moves with no full refresh.
     */
    fun setItemChecked(activeItemPosition: Int) {
        notifyItemChanged(selectedItemPosition)
        selectedItemPosition = activeItemPosition
        notifyItemChanged(selectedItemPosition)
    }

    inner class HeaderViewHolder(itemView: View) : ViewHolder(itemView) {
        /**
         * The header layout's root must be a LeftMenuHeaderView, or this cast throws.
         */
        private val leftMenuHeaderView = itemView as LeftMenuHeaderView

        fun populate() {
            leftMenuHeaderView.update()
        }
    }

    inner class LeftMenuItemViewHolder(itemView: View) : ViewHolder(itemView) {
        /**
         * The item layout's root must be a LeftMenuItemView.
         */
        private val leftMenuView = itemView as LeftMenuItemView

        fun populate(item: LeftMenuItem, isActivated: Boolean) {
            leftMenuView.populate(item)
            leftMenuView.isActivated = isActivated
            // The listener is set again on each bind, so a reused view reports its current item.
            leftMenuView.setOnClickListener { listener.invoke(item.type) }
        }
    }
}
