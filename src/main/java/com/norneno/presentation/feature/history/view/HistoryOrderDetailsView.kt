/*
 * Renders one order as a single column of group titles, each followed by its rows, rebuilt from
 * scratch on each populate. HistoryOrderManager supplies the groups in order together with their
 * title models. The basket group is drawn from the order's cart items with HistoryDetailsFoodView
 * instead of from models. Any other group with no models is left out, title included. While
 * progress shows, the repeat button is disabled, so a repeat cannot be started again until
 * hideProgress runs.
 */
package com.norneno.presentation.feature.history.view

import android.content.Context
import android.support.annotation.StringRes
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.PersonalFields
import com.norneno.data.dto.history.Order
import com.norneno.data.dto.history.OrderTitleModel
import com.norneno.extension.bind
import com.norneno.extension.gone
import com.norneno.extension.showDialog
import com.norneno.extension.visible
import com.norneno.presentation.base.dialog.okButton
import com.norneno.presentation.base.view.titlelist.ITitleListModel
import com.norneno.presentation.base.view.titlelist.IconSizeManager
import com.norneno.presentation.feature.history.manager.HistoryOrderManager

/**
 * Root of fragment_history_details: the fields of one order grouped by section, its foods and
 * the repeat-order button.
 */
class HistoryOrderDetailsView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), HistoryDetailsView {

    private val contentView: LinearLayout by bind(R.id.history_details_content)
    private val repeatView: View by bind(R.id.history_details_repeat)
    private val progressView: View by bind(R.id.history_details_progress)

    override fun populate(order: Order) {
        // Clears the previous rows, so calling populate again does not add duplicates.
        contentView.removeAllViews()
        val inflater = LayoutInflater.from(context)
        // The basket group is recognised by its localized title, so it matches only when the
        // manager produces that same string.
        val basketGroup = context.getString(PersonalFields.BASKET.getDescription())

        HistoryOrderManager.createDetailsFields(context, order).forEach { (group, models) ->
            if (group == basketGroup) {
                // An empty cart drops the whole basket group, title included.
                if (order.cartOrder.items.isEmpty()) return@forEach
                addGroupTitle(inflater, group)
                order.cartOrder.items.forEach { item ->
                    val itemView = inflater.inflate(R.layout.list_item_basket, contentView, false)
                    HistoryDetailsFoodView(itemView).populate(item)
                    contentView.addView(itemView)
                }
            } else if (models.isNotEmpty()) {
                addGroupTitle(inflater, group)
                models.forEach { addField(inflater, it) }
            }
        }
    }

    private fun addGroupTitle(inflater: LayoutInflater, group: String) {
        val titleView = inflater.inflate(R.layout.list_item_history_details_group, contentView, false) as TextView
        titleView.text = group
        contentView.addView(titleView)
    }

    private fun addField(inflater: LayoutInflater, model: ITitleListModel) {
        val fieldView = inflater.inflate(R.layout.list_item_history_details_field, contentView, false)
        // The field layout must contain these three ids. A missing one throws at the !! operator.
        val iconView = fieldView.findViewById<ImageView>(R.id.history_details_field_icon)!!
        // An icon of 0 means no icon, and the image view keeps whatever the layout gives it.
        if (model.icon != 0) {
            iconView.setImageResource(model.icon)
            // After the image is set, IconSizeManager adjusts the view for that particular icon.
            IconSizeManager.calculateIconImage(iconView, model.icon)
        }
        fieldView.findViewById<TextView>(R.id.history_details_field_title)!!.text = model.title
        val messageView = fieldView.findViewById<TextView>(R.id.history_details_field_text)!!
        messageView.text = model.message
        // The order status is drawn on its status colour.
        if (model is OrderTitleModel && model.backgroundColor != 0) {
            messageView.setBackgroundColor(model.backgroundColor)
        }
        contentView.addView(fieldView)
    }

    override fun setRepeatClick(action: () -> Unit) {
        // Each call replaces the previous click action.
        repeatView.setOnClickListener { action() }
    }

    override fun showMessage(@StringRes resId: Int) {
        // Shown in a dialog whose OK button runs no further action.
        context.showDialog(resId) {
            okButton { }
        }
    }

    override fun showProgress() {
        progressView.visible()
        // Disabling the button while a request runs stops a second repeat from being started.
        repeatView.isEnabled = false
    }

    override fun hideProgress() {
        progressView.gone()
        // Re-enables the repeat button together with hiding the progress.
        repeatView.isEnabled = true
    }
}
