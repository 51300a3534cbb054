package com.norneno.presentation.feature.menu.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.support.annotation.AttrRes
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import com.norneno.R
import com.norneno.data.dto.foods.Label
import com.norneno.extension.accentColor

/**
 * A label chip of the search screen. A tap on an unselected chip reports its label, a tap on the
 * selected one reports null, which clears the filter.
 */
class LabelItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                              @AttrRes defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var label: Label? = null
    /**
     * The accent colour is used until the first populate.
     */
    private var labelColor: Int = context.accentColor
    private val whiteColor = ContextCompat.getColor(context, R.color.white)
    private val strokeWidth = resources.getDimensionPixelSize(R.dimen.label_stroke_width)
    private val cornerRadius = resources.getDimension(R.dimen.label_corner_radius)

    fun setLabelListener(listener: (Label?) -> Unit) {
        // isSelected is read at tap time. The chip does not select itself; the owner calls
        // setSelected.
        setOnClickListener { listener(if (isSelected) null else label) }
    }

    fun populate(item: Label) {
        label = item
        text = item.name
        // The label's own colour is hex without '#'; without a valid one the accent colour is used.
        labelColor = try {
            // For example, a colour of "FF0000" is parsed as "#FF0000", and a null colour falls
            // back to the accent colour.
            item.color?.let { Color.parseColor("#$it") } ?: context.accentColor
        } catch (e: IllegalArgumentException) {
            context.accentColor
        }
        updateColors()
    }

    /**
     * Every change of selection redraws the fill and the text colour.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        updateColors()
    }

    /**
     * A selected chip is filled with the label colour; an unselected one is outlined in it.
     */
    private fun updateColors() {
        background = GradientDrawable().apply {
            cornerRadius = this@LabelItemView.cornerRadius
            setStroke(strokeWidth, labelColor)
            setColor(if (isSelected) labelColor else whiteColor)
        }
        setTextColor(if (isSelected) whiteColor else labelColor)
    }
}
