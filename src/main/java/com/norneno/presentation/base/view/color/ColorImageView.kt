/*
 * Applies one of four fixed tints to an AppCompat image view, chosen from an XML attribute at
 * construction or later through setColorState. The constructor maps the styleable integer to the
 * enum and passes it to setColorState. That method installs a MULTIPLY color filter using the
 * accent, a grey color resource or black.
 */
package com.norneno.presentation.base.view.color

import android.content.Context
import android.graphics.PorterDuff
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

import com.norneno.R
import com.norneno.extension.accentColor

open class ColorImageView : AppCompatImageView {
    enum class ColorState {
        PRIMARY,
        LIGHT_GREY,
        GREY,
        BLACK
    }

    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : super(context, attrs, defStyleAttr) {
        // Views built in code without attributes start GREY. An inflated view with no
        // imageColorState reads -1, maps to null and gets no filter.
        setColorState(if (attrs == null) {
            ColorState.GREY
        } else {
            val array = context.theme.obtainStyledAttributes(attrs, R.styleable.ColorImageView, 0, 0)
            try {
                when (array.getInt(R.styleable.ColorImageView_imageColorState, -1)) {
                    0 -> ColorState.PRIMARY
                    1 -> ColorState.LIGHT_GREY
                    2 -> ColorState.GREY
                    3 -> ColorState.BLACK
                    else -> null
                }
            } finally {
                // Recycled in finally so the typed array is returned even if reading it throws.
                array.recycle()
            }
        })
    }

    fun setColorState(colorState: ColorState?) {
        when (colorState) {
            // MULTIPLY scales each pixel by the color, so white areas take the full tint and black
            // areas stay black.
            ColorState.PRIMARY -> setColorFilter(context.accentColor, PorterDuff.Mode.MULTIPLY)
            ColorState.LIGHT_GREY -> setColorFilter(ContextCompat.getColor(context, R.color.grey_inactive), PorterDuff.Mode.MULTIPLY)
            ColorState.GREY -> setColorFilter(ContextCompat.getColor(context, R.color.grey_icons), PorterDuff.Mode.MULTIPLY)
            ColorState.BLACK -> setColorFilter(ContextCompat.getColor(context, R.color.black), PorterDuff.Mode.MULTIPLY)
            null -> {}
        }
    }
}
