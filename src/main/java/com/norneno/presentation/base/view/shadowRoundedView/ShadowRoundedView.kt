package com.norneno.presentation.base.view.shadowRoundedView

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.support.annotation.AttrRes
import android.support.v4.view.ViewCompat
import android.util.AttributeSet
import android.view.ViewOutlineProvider
import android.widget.FrameLayout
import com.norneno.R
import com.norneno.extension.convertDpToPx

/**
 * Corner radius in dp when the layout sets none.
 */
private const val DEFAULT_RADIUS_DP = 8f

/**
 * Shadow depth in dp.
 */
private const val ELEVATION_DP = 2f

/**
 * White card with rounded corners and a shadow. The shadow type says where the card sits in a
 * group: TOP rounds only the top corners, BOTTOM only the bottom ones, INSIDE none and ALONE all.
 */
open class ShadowRoundedView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Both the default and the attribute value are in pixels, as getDimension returns pixels.
     */
    private var radius: Float = context.convertDpToPx(DEFAULT_RADIUS_DP)
    private var shadowType: ShadowType = ShadowType.ALONE

    init {
        if (attrs != null) {
            val array = context.obtainStyledAttributes(attrs, R.styleable.ShadowRoundedView, defStyleAttr, 0)
            try {
                radius = array.getDimension(R.styleable.ShadowRoundedView_shadowRoundedRadius, radius)
                // The attribute's int values must follow the ShadowType declaration order; a value
                // outside it throws.
                shadowType = ShadowType.values()[array.getInt(R.styleable.ShadowRoundedView_shadowRoundedType, ShadowType.ALONE.ordinal)]
            } finally {
                // Recycled in finally, so the typed array is released even when the type lookup
                // throws.
                array.recycle()
            }
        }
        // The background must exist before the outline is taken from it.
        updateBackground()
        // The shadow shows only where the platform supports elevation.
        ViewCompat.setElevation(this, context.convertDpToPx(ELEVATION_DP))
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Clipping to the rounded background keeps children inside the corners; both need API
            // 21.
            outlineProvider = ViewOutlineProvider.BACKGROUND
            clipToOutline = true
        }
    }

    private fun updateBackground() {
        val top = if (shadowType == ShadowType.TOP || shadowType == ShadowType.ALONE) radius else 0f
        val bottom = if (shadowType == ShadowType.BOTTOM || shadowType == ShadowType.ALONE) radius else 0f
        background = GradientDrawable().apply {
            setColor(Color.WHITE)
            // Pairs of x and y radii for top-left, top-right, bottom-right and bottom-left; TOP
            // with a 16 px radius gives 16,16,16,16,0,0,0,0.
            cornerRadii = floatArrayOf(top, top, top, top, bottom, bottom, bottom, bottom)
        }
    }
}
