/*
 * Tints a SwitchCompat's thumb, track and ripple with the theme accent once inflation finishes.
 * The color tables are built at construction, and the lazy grey is resolved the first time they
 * are initialized. onFinishInflate wraps the thumb and track and applies tint lists to them. On
 * Lollipop and later it also recolors a ripple background.
 */
package com.norneno.presentation.base.view.color

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.ColorUtils
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.widget.SwitchCompat
import android.util.AttributeSet

import com.norneno.R
import com.norneno.extension.accentColor

class ColorSwitchCompat @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null): SwitchCompat(context, attrs) {
    enum class ColorState {
        PRIMARY,
        NONE
    }
    /**
     * Starts as PRIMARY, and nothing in this class changes it.
     */
    private var state = ColorState.PRIMARY
    private val grey by lazy { ContextCompat.getColor(context, R.color.super_light_grey) }

    /**
     * A minus sign marks a state that must be absent, so the first spec matches unchecked and the
     * second checked. Each spec pairs with the color at the same index.
     */
    private val states = arrayOf(intArrayOf(-android.R.attr.state_checked), intArrayOf(android.R.attr.state_checked))
    private val thumbColors = intArrayOf(grey, context.accentColor)
    private val trackColors = intArrayOf(grey, context.accentColor)
    /**
     * Only an enabled, checked switch matches the first spec and gets the accent at alpha 120 of
     * 255. The empty spec matches everything else and gives grey at the same alpha.
     */
    private val rippleStates = arrayOf(intArrayOf(android.R.attr.state_enabled, android.R.attr.state_checked), intArrayOf())
    private val rippleColors = intArrayOf(ColorUtils.setAlphaComponent(context.accentColor, 120), ColorUtils.setAlphaComponent(grey, 120))

    override fun onFinishInflate() {
        super.onFinishInflate()

        when (state) {
            ColorState.PRIMARY -> {
                // Older platforms wrap into a new drawable, so the wrapper is set back on the switch.
                thumbDrawable?.let { thumbDrawable = DrawableCompat.wrap(it).apply { DrawableCompat.setTintList(this, ColorStateList(states, thumbColors)) } }
                trackDrawable?.let { trackDrawable = DrawableCompat.wrap(it).apply { DrawableCompat.setTintList(this, ColorStateList(states, trackColors)) }
                    // The alpha of 100 is set on the drawable passed in, not on the wrapper
                    // assigned to trackDrawable.
                    it.alpha = 100 }
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    (background as? RippleDrawable)?.setColor(ColorStateList(rippleStates, rippleColors))
                }
            }
            ColorState.NONE -> {
                //nothing to do
            }

        }
    }
}
