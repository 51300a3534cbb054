/*
 * Binds one cart item to a basket list row, filling its image, name, parameter description,
 * quantity counter, price, chosen modifiers and cart-setting notes. populate must run before any
 * counter click, because the click handlers read the lateinit cartItem and sumManager. A counter
 * click first passes the item to the listener, then re-reads the price from SumManager with
 * animation and the count from the item, so any change the listener made to the item shows at
 * once. Modifier and note rows are cleared and rebuilt on every bind, so a recycled row never
 * keeps children from an earlier item.
 */
package com.norneno.presentation.feature.basket.view

import android.animation.ValueAnimator
import android.content.Context
import android.support.annotation.StringRes
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.CartItem
import com.norneno.data.dto.foods.Modifier
import com.norneno.domain.managers.SumManager
import com.norneno.extension.bind
import com.norneno.extension.gone
import com.norneno.extension.setTextStyle
import com.norneno.extension.visible
import com.norneno.presentation.animation.NumberAnimation
import com.norneno.presentation.base.view.CostTextView
import com.norneno.presentation.base.view.CounterView
import com.norneno.presentation.base.view.WebImageView
import com.norneno.presentation.feature.history.view.HistoryModifierView

class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val context: Context = itemView.context

    private val imageView: WebImageView by itemView.bind(R.id.basket_item_image)
    private val itemName: TextView by itemView.bind(R.id.basket_item_name)
    private val itemWeight: TextView by itemView.bind(R.id.basket_item_weight)
    private val itemModifiersTitle: TextView by itemView.bind(R.id.basket_item_modifier_title)
    private val itemModifiers: LinearLayout by itemView.bind(R.id.basket_item_modifier_group)
    private val countView: CounterView by itemView.bind(R.id.basket_item_count)
    private val costTextView: CostTextView by itemView.bind(R.id.basket_item_cost)
    private val notesGroup: ViewGroup by itemView.bind(R.id.basket_item_notes)

    /**
     * Set only in populate; reading it earlier, for example from a click on an unbound row, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cartItem: CartItem
    private lateinit var sumManager: SumManager
    var listener: Listener? = null
    /**
     * Holds the running price animation so the next price update can cancel it before starting a
     * new one or setting the cost directly.
     */
    private var costValueAnimator: ValueAnimator? = null

    init {
        // Registered once per holder rather than per bind, so the handlers read whatever cartItem
        // and listener the latest populate stored.
        countView.setListener(object : CounterView.Listener {
            override fun onPlusClicked() {
                listener?.onPlusClick(cartItem)
                // The price refresh comes after the listener call, so it reflects any count change
                // made in onPlusClick.
                updateCostField(true)
                updateCountField()
            }

            override fun onMinusClicked() {
                listener?.onMinusClick(cartItem)
                updateCostField(true)
                updateCountField()
            }
        })
    }

    fun populate(cartItem: CartItem, listener: Listener, sumManager: SumManager) {
        this.cartItem = cartItem
        this.listener = listener
        this.sumManager = sumManager

        imageView.setImageUrl(cartItem.image, false, fitCenter = true)
        itemName.text = cartItem.name
        itemWeight.text = cartItem.chosenParameter.fullDescription

        updateCountField()
        // Not animated on bind, so a recycled row shows its price at once instead of counting from
        // the previous item's value.
        updateCostField()
        updateModifiersField()
        updateNotes()
    }

    private fun updateCountField() {
        countView.setCount(cartItem.count)
    }

    private fun updateCostField(animate: Boolean = false) {
        // Without this cancel, an older animation still running could overwrite the newer price
        // when it ends.
        costValueAnimator?.cancel()

        val price = sumManager.getPrice(cartItem)
        if (animate) {
            costValueAnimator = NumberAnimation.animationNumber(costTextView, price)
        } else {
            costTextView.setCost(price)
        }
    }

    private fun updateModifiersField() {
        itemModifiers.removeAllViews()

        val inflater = LayoutInflater.from(context)
        // Only modifiers actually chosen (count > 0) across all categories are shown
        val modifiers: List<Modifier>? = cartItem.chosenParameter.categoryModifiers
                ?.map { it.modifiers ?: emptyList() }
                ?.flatten()
                ?.filter { it.count > 0 }

        // This is null when categoryModifiers is null and empty when no modifier has count above
        // zero; both cases hide the title and the group.
        if (modifiers.isNullOrEmpty()) {
            itemModifiersTitle.gone()
            itemModifiers.gone()
        } else {
            itemModifiersTitle.visible()
            itemModifiers.visible()

            modifiers.forEachIndexed { index, modifier ->
                val view = inflater.inflate(R.layout.history_item_modifier, itemModifiers, false) as HistoryModifierView
                // The index counts only chosen modifiers, so the third chosen modifier gets 2 even
                // if unchosen ones came before it.
                view.populate(index, modifier)
                itemModifiers.addView(view)
            }

            // Trailing spacer, 1 px wide and padding_little tall, below the last modifier row.
            addSpacingView(itemModifiers)
        }
    }

    private fun updateNotes() {
        val cartSettings = cartItem.cartSettings
        notesGroup.removeAllViews()
        // When all three settings are true, no notes are shown and the group stays empty after the
        // clear above.
        if (cartSettings.minimumSum && cartSettings.discount && cartSettings.freeDelivery) {
            return
        }

        // For example, with minimumSum false, discount true and freeDelivery false, the group gets
        // four children: spacer, header, minimum-sum note and free-delivery note.
        addSpacingView(notesGroup)

        notesGroup.addView(getTextView(R.string.basket_item_node))

        if (!cartSettings.minimumSum) {
            notesGroup.addView(getTextView(R.string.basket_item_minimum_sum))
        }

        if (!cartSettings.discount) {
            notesGroup.addView(getTextView(R.string.basket_item_discount))
        }

        if (!cartSettings.freeDelivery) {
            notesGroup.addView(getTextView(R.string.basket_item_free_delivery))
        }
    }

    private fun addSpacingView(viewGroup: ViewGroup) {
        val view = View(context)
        view.layoutParams = ViewGroup.LayoutParams(
                1,
                context.resources.getDimensionPixelSize(R.dimen.padding_little)
        )
        viewGroup.addView(view)
    }

    /**
     * Resolves the string resource, then delegates to the String overload so both overloads share
     * one text style.
     */
    private fun getTextView(@StringRes textId: Int): TextView {
        return getTextView(context.getString(textId))
    }

    private fun getTextView(text: String): TextView {
        val textView = TextView(context)
        textView.setTextStyle(R.style.TextView_Regular_BlackColor_10)
        textView.text = text
        return textView
    }

    interface Listener {
        fun onPlusClick(cartItem: CartItem)
        fun onMinusClick(cartItem: CartItem)
        fun onChangePickupMode(isPickupModeActive: Boolean)
    }
}
