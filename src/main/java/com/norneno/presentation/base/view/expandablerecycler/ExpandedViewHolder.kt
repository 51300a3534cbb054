/*
 * Base holder for expandable rows. A click flips its own isExpanded, lets the subclass redraw
 * through onExpansionToggled, then reports the new state with the adapter position and level to
 * the adapter's listener. Only views passed to initClickListenerView toggle.
 */
package com.norneno.presentation.base.view.expandablerecycler

import android.support.v7.widget.RecyclerView
import android.view.View

import com.norneno.presentation.base.view.expandablerecycler.listener.ExpandCollapseListener
import com.norneno.presentation.base.view.expandablerecycler.type.ExpandableType

abstract class ExpandedViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var isExpanded: Boolean = false
    var expandCollapseListener: ExpandCollapseListener? = null
    /**
     * Stays CHILD unless the adapter sets it when creating the holder.
     */
    var diffExpandableType: ExpandableType = ExpandableType.CHILD

    protected fun initClickListenerView(view: View) {
        view.setOnClickListener {
            when (isExpanded) {
                true -> collapseView()
                false -> expandView()
            }
        }
    }

    private fun expandView() {
        isExpanded = true
        onExpansionToggled()
        expandCollapseListener?.onExpanded(adapterPosition, diffExpandableType)
    }


    private fun collapseView() {
        isExpanded = false
        onExpansionToggled()
        expandCollapseListener?.onCollapsed(adapterPosition, diffExpandableType)
    }

    abstract fun onExpansionToggled()
}
