/*
 * Drives a RecyclerView whose first row is a header for the food and whose remaining rows are one
 * title row per category of modifiers. getItemViewType marks position 0 as the header type and
 * every other position as a title; onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder casts the holder to that type. The header row receives the food and
 * headerChangeListener, while each title row receives its category and the shared listener.
 */
package com.norneno.presentation.feature.modifiers.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norneno.R
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.Food
import com.norneno.presentation.feature.modifiers.view.AbsModifierView
import com.norneno.presentation.feature.modifiers.view.HeaderModifierItemView
import com.norneno.presentation.feature.modifiers.view.TitleModifierItemView

private const val TYPE_HEADER = 1

private const val TYPE_MODIFIER_TITLE = 2

private const val HEADER_POSITION = 0

class CategoryModifiersAdapter(
        private var food: Food,
        private var modifiers: List<CategoryModifiers>,
        private val listener: AbsModifierView.Listener,
        private val headerChangeListener: () -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any view type other than TYPE_HEADER gets the title layout.
        when (viewType) {
            TYPE_HEADER -> {
                LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.list_item_modifier_header, parent, false)
                        .let { return HeaderModifierViewHolder(it) }
            }

            else -> {
                LayoutInflater
                        .from(parent.context)
                        .inflate(R.layout.list_item_modifier_title, parent, false)
                        .let { return ModifierViewHolder(it) }
            }
        }
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            TYPE_HEADER -> {
                (holder as HeaderModifierViewHolder).populate(food, headerChangeListener)
            }
            TYPE_MODIFIER_TITLE -> {
                // The header occupies position 0, so modifiers are shifted by one
                (holder as ModifierViewHolder).populate(modifiers[position - 1])
            }
        }
    }

    /**
     * One extra row for the header: three categories give four rows, with positions 1 to 3 showing
     * modifiers[0] to modifiers[2]; an empty list still shows the header.
     */
    override fun getItemCount(): Int = modifiers.size + 1

    override fun getItemViewType(position: Int): Int {
        return when (position) {
            HEADER_POSITION -> TYPE_HEADER
            else -> TYPE_MODIFIER_TITLE
        }
    }

    inner class HeaderModifierViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The header layout's root view must be a HeaderModifierItemView, or this cast throws when
         * the holder is created.
         */
        private val headerView = itemView as HeaderModifierItemView

        fun populate(food: Food, changeListener: () -> Unit) {
            headerView.populate(food)
            // Set on every bind, so a recycled header view calls the listener passed in last.
            headerView.changeListener = changeListener
        }
    }

    inner class ModifierViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val modifierView = itemView as TitleModifierItemView

        fun populate(categoryModifiers: CategoryModifiers) {
            modifierView.populate(categoryModifiers, listener)
        }
    }
}
