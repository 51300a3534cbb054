/*
 * A text view that can lock its text color to the theme accent. A color state, read from the
 * view's attributes or later from a text appearance, decides the outcome. Both setTextColor
 * overrides either replace any requested color with the accent or pass it through.
 * setTextAppearance updates the state first, so colors the appearance applies afterwards already
 * go through it.
 */
package com.norneno.presentation.base.view.color

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet

import com.norneno.R
import com.norneno.extension.accentColor

open class ColorTextView : AppCompatTextView {
    enum class ColorState {
        PRIMARY,
        NONE
    }

    /**
     * Null until the constructor body assigns it, so any setTextColor call before then takes the
     * else branch and keeps its color.
     */
    private var state: ColorState?

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        state = if (attrs == null) {
            ColorState.NONE
        } else {
            val array = context.theme.obtainStyledAttributes(attrs, R.styleable.ColorTextView, 0, 0)
            // Only value 0 selects PRIMARY. A missing attribute reads -1 and, like any other
            // value, gives NONE.
            val colorState = when (array.getInt(R.styleable.ColorTextView_textColorState, -1)) {
                0 -> ColorState.PRIMARY
                else -> ColorState.NONE
            }
            array.recycle()
            colorState
        }

        if (state == ColorState.PRIMARY) {
            setTextColor(context.accentColor)
        }

        // In the layout preview main_color replaces the accent, since it is applied after the
        // state color and past the state override.
        if (isInEditMode) {
            super.setTextColor(ContextCompat.getColor(context, R.color.main_color))
        }
    }

    override fun setTextAppearance(resId: Int) {
        val array = context.obtainStyledAttributes(resId, R.styleable.ColorTextView)

        state = when (array.getInt(R.styleable.ColorTextView_textColorState, -1)) {
            0 -> ColorState.PRIMARY
            else -> ColorState.NONE
        }

        array.recycle()

        // Reapplying the current default color routes it through the override under the new state.
        // With PRIMARY the text turns accent even if the appearance sets no color.
        val color = textColors
        setTextColor(color?.defaultColor ?: Color.BLACK)

        super.setTextAppearance(resId)
    }

    /**
     * For example, with PRIMARY, setTextColor(Color.RED) draws in the accent; with NONE or null it
     * draws red.
     */
    final override fun setTextColor(color: Int) {
        val textColor = when (state) {
            ColorState.PRIMARY -> context.accentColor
            else -> color
        }
        super.setTextColor(textColor)
    }

    final override fun setTextColor(colors: ColorStateList?) {
        val colorStateList = when (state) {
            ColorState.PRIMARY -> ColorStateList.valueOf(context.accentColor)
            else -> colors
        }
        super.setTextColor(colorStateList)
    }
}
