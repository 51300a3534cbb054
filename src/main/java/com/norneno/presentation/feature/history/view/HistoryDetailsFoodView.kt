/*
 * Fills a read-only row for one item of a past order. It sets the image, splits the name from a
 * weight suffix, shows the cost with modifiers included, and lists the modifiers under a title.
 * populate runs these steps in order and hides the counter and notes so the row cannot be edited.
 * Each modifier becomes an inflated HistoryModifierView, and a spacer view closes the list.
 */
package com.norneno.presentation.feature.history.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.history.CartOrderItem
import com.norneno.extension.bind
import com.norneno.extension.gone
import com.norneno.extension.invisible
import com.norneno.extension.visible
import com.norneno.presentation.base.view.CostTextView
import com.norneno.presentation.base.view.CounterView
import com.norneno.presentation.base.view.WebImageView

private const val WEIGHT_SEPARATOR = '-'

class HistoryDetailsFoodView(itemView: View) {

    private val imageView by itemView.bind<WebImageView>(R.id.basket_item_image)
    private val itemName by itemView.bind<TextView>(R.id.basket_item_name)
    private val itemWeight by itemView.bind<TextView>(R.id.basket_item_weight)
    private val itemModifiersTitle by itemView.bind<TextView>(R.id.basket_item_modifier_title)
    private val itemModifiers by itemView.bind<LinearLayout>(R.id.basket_item_modifier_group)
    private val countView by itemView.bind<CounterView>(R.id.basket_item_count)
    private val costTextView by itemView.bind<CostTextView>(R.id.basket_item_cost)
    private val notesGroup by itemView.bind<ViewGroup>(R.id.basket_item_notes)

    private val context: Context = itemView.context

    fun populate(orderItem: CartOrderItem) {
        imageView.setImageUrl(orderItem.imageUrl, false, preview = true)
        updateName(orderItem.name)
        countView.gone()
        notesGroup.invisible()
        updateCostField(orderItem)
        addModifierItem(orderItem)
    }

    private fun updateName(name: String?) {
        if (name == null) return
        // The text after the last '-' becomes the weight and the text before it the name, so 'Soup
        // - 300 g' shows 'Soup' and '300 g'. A name without '-' sets only the name and leaves
        // itemWeight as it was.
        if (name.contains(WEIGHT_SEPARATOR) && name.lastIndexOf(WEIGHT_SEPARATOR) < name.length) {
            val pos = name.lastIndexOf(WEIGHT_SEPARATOR)
            itemName.text = name.subSequence(0, pos).trim()
            itemWeight.text = name.subSequence(pos + 1, name.length).trim()
        } else {
            itemName.text = name
        }
    }

    private fun updateCostField(orderItem: CartOrderItem) {
        // Each modifier adds its unit cost times its count, so a base of 200 with one modifier of
        // 30 × 2 gives 260. Null modifiers leave the base cost.
        var cost = orderItem.cost
        orderItem.modifiers?.forEach {
            cost += it.cost * it.count
        }

        // A count of exactly one shows the cost alone, and any other count goes to setFullCost
        // together with the count.
        if (orderItem.count == 1) costTextView.setCost(cost) else costTextView.setFullCost(cost, orderItem.count)
    }

    private fun addModifierItem(item: CartOrderItem) {
        val inflater = LayoutInflater.from(context)
        // With no modifiers the title is hidden and nothing is added to the group, not even the
        // spacer.
        if (item.modifiers.isNullOrEmpty()) {
            itemModifiersTitle.gone()
            return
        }

        itemModifiersTitle.visible()
        // The layout's root must be a HistoryModifierView for this cast to succeed, and the index
        // drives its numbering.
        item.modifiers?.forEachIndexed { index, modifier ->
            (inflater.inflate(R.layout.history_item_modifier, itemModifiers, false) as HistoryModifierView).apply {
                populate(index, modifier)
                itemModifiers.addView(this)
            }
        }

        addSpacingView(itemModifiers)
    }

    private fun addSpacingView(viewGroup: ViewGroup) {
        View(context).apply {
            // A width of 1 px keeps the spacer from taking horizontal room, while the
            // spacing_normal height makes the gap under the list.
            layoutParams = ViewGroup.LayoutParams(1, context.resources.getDimensionPixelSize(R.dimen.spacing_normal))
            viewGroup.addView(this)
        }
    }
}
