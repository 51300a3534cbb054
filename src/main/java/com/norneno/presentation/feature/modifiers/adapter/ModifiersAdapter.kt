/*
 * Lists the modifiers of one category and picks a single row layout for the whole list from the
 * category's select type, because getItemViewType ignores position. Rows are bound through
 * RecyclerListAdapter's onBindCustomViewHolder from the category's modifiers. Each holder gives
 * its view a notifyListener that refreshes either its own row or the entire list.
 */
package com.norneno.presentation.feature.modifiers.adapter

import android.support.annotation.LayoutRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norneno.R
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.Modifier
import com.norneno.data.dto.foods.SelectType
import com.norneno.presentation.feature.modifiers.view.AbsModifierView
import com.norneno.presentation.feature.modifiers.view.ModifierItemView
import com.norneno.uikit.recyclerlist.RecyclerListAdapter

private const val VIEW_TYPE_ALL_ONE = 0

private const val VIEW_TYPE_ONE_ONE = 1

private const val VIEW_TYPE_UNLIMITED = 2

class ModifiersAdapter(
        private val categoryModifiers: CategoryModifiers,
        private val listener: AbsModifierView.Listener
) : RecyclerListAdapter<Modifier, RecyclerView.ViewHolder>(categoryModifiers.modifiers) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Unknown view types fall back to the all-one layout.
        @LayoutRes val layoutId = when (viewType) {
            VIEW_TYPE_ALL_ONE -> R.layout.list_one_all_item_modifiers
            VIEW_TYPE_ONE_ONE -> R.layout.list_one_item_modifiers
            VIEW_TYPE_UNLIMITED -> R.layout.list_item_modifiers
            else -> R.layout.list_one_all_item_modifiers
        }

        return ModifierViewHolder(LayoutInflater.from(parent.context).inflate(layoutId, parent, false))
    }

    override fun onBindCustomViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ModifierViewHolder).populate(getItem(position))
    }

    override fun getItemViewType(position: Int): Int {
        // Both unlimited select types map to the same view type and so share list_item_modifiers.
        return when (categoryModifiers.selectType) {
            SelectType.ALL_ONE -> VIEW_TYPE_ALL_ONE
            SelectType.ONE_ONE -> VIEW_TYPE_ONE_ONE
            SelectType.ALL_UNLIMITED -> VIEW_TYPE_UNLIMITED
            SelectType.ONE_UNLIMITED -> VIEW_TYPE_UNLIMITED
        }
    }

    inner class ModifierViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * All three layouts must have an AbsModifierView as root for this cast to hold.
         */
        private val modifierView = itemView as AbsModifierView

        fun populate(item: Modifier) {
            modifierView.populate(categoryModifiers, item, listener)
            // Unlimited multi-select items only refresh themselves; other modes refresh the whole list
            if (modifierView is ModifierItemView && categoryModifiers.selectType == SelectType.ALL_UNLIMITED) {
                // adapterPosition is read when the view calls back, not at bind time, so it
                // reflects where the row sits then.
                modifierView.notifyListener = { notifyItemChanged(adapterPosition) }
            } else {
                // Covers ALL_ONE, ONE_ONE and ONE_UNLIMITED, plus ALL_UNLIMITED rows whose view is
                // not a ModifierItemView; every row is bound again.
                modifierView.notifyListener = {
                    notifyDataSetChanged()
                }
            }
        }
    }
}
