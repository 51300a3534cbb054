/*
 * populate stores the options and the chosen one, clears the view and adds one horizontal row per
 * chunk of columnCount options. Each option is a TextView built by createOptionView, carrying a
 * marker tag plus its FoodParameter under a keyed tag. updateSelection walks the rows, reads that
 * parameter back and styles each option by comparing parameterId with chosen. A tap on another
 * option makes it chosen, restyles all options and then calls the listener. The listener is read
 * at tap time, so setListener may come before or after populate.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.GradientDrawable
import android.support.annotation.AttrRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.foods.FoodParameter
import com.norneno.domain.utility.CostFormatUtility
import com.norneno.extension.accentColor
import com.norneno.extension.convertDpToPx

/**
 * Columns per row, read from the current orientation on each populate.
 */
private const val COUNT_PORTRAIT = 3
private const val COUNT_LANDSCAPE = 4

/**
 * Marks option views in the plain tag, so updateSelection skips any other view; the keyed tag
 * holding the parameter does not overwrite it.
 */
private const val MODIFIER_VIEW_TAG = "modifier_view"

/**
 * Grid of the food's parameter options (size, weight), one of them chosen; a tap chooses another
 * one and reports it to the listener.
 */
class ParameterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var listener: ((FoodParameter) -> Unit)? = null
    private var parameters: List<FoodParameter> = emptyList()
    private var chosen: FoodParameter? = null

    init {
        orientation = VERTICAL
    }

    /**
     * Rebuilds the grid; with showCost every option shows its price under its description.
     */
    fun populate(parameters: List<FoodParameter>?, chosen: FoodParameter, showCost: Boolean) {
        this.parameters = parameters ?: emptyList()
        this.chosen = chosen
        removeAllViews()

        val columnCount = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
            COUNT_LANDSCAPE else COUNT_PORTRAIT
        // A 4dp margin on every side puts neighbouring options 8dp apart.
        val spacing = context.convertDpToPx(4f).toInt()

        // Example: 7 options in portrait give rows of 3, 3 and 1; with weightSum 3 and weight 1
        // each, the lone last option keeps a third of the width.
        this.parameters.chunked(columnCount).forEach { rowParameters ->
            val row = LinearLayout(context)
            row.orientation = HORIZONTAL
            row.weightSum = columnCount.toFloat()
            rowParameters.forEach { parameter ->
                row.addView(createOptionView(parameter, showCost), LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply {
                    setMargins(spacing, spacing, spacing, spacing)
                })
            }
            addView(row, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        }
        updateSelection()
    }

    fun setListener(listener: (FoodParameter) -> Unit) {
        this.listener = listener
    }

    private fun createOptionView(parameter: FoodParameter, showCost: Boolean): View {
        val textView = TextView(context)
        textView.tag = MODIFIER_VIEW_TAG
        textView.gravity = Gravity.CENTER
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        val padding = context.convertDpToPx(6f).toInt()
        textView.setPadding(padding, padding, padding, padding)
        textView.text = if (showCost)
            parameter.fullDescription.toString() + "\n" + CostFormatUtility.getInstance().getFormattingString(parameter.cost)
        else
            parameter.fullDescription
        textView.setTag(R.id.parameter_view_item, parameter)
        textView.setOnClickListener {
            // Options are compared by parameterId, so tapping the already chosen option neither
            // restyles nor calls the listener.
            if (chosen?.parameterId != parameter.parameterId) {
                chosen = parameter
                updateSelection()
                listener?.invoke(parameter)
            }
        }
        return textView
    }

    /**
     * Every call gives each option a new rounded background: accent text and stroke when chosen,
     * black text and grey stroke otherwise.
     */
    private fun updateSelection() {
        val accent = context.accentColor
        val black = ContextCompat.getColor(context, R.color.black)
        val radius = context.convertDpToPx(4f)
        val stroke = context.convertDpToPx(1f).toInt()
        for (rowIndex in 0 until childCount) {
            val row = getChildAt(rowIndex) as? LinearLayout ?: continue
            for (index in 0 until row.childCount) {
                val option = row.getChildAt(index) as? TextView ?: continue
                if (option.tag != MODIFIER_VIEW_TAG) continue
                val parameter = option.getTag(R.id.parameter_view_item) as FoodParameter
                val isChosen = parameter.parameterId == chosen?.parameterId
                option.isSelected = isChosen
                option.setTextColor(if (isChosen) accent else black)
                option.background = GradientDrawable().apply {
                    cornerRadius = radius
                    setStroke(stroke, if (isChosen) accent else ContextCompat.getColor(context, R.color.grey_inactive))
                }
            }
        }
    }
}
