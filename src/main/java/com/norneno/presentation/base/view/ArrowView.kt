package com.norneno.presentation.base.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import com.norneno.presentation.base.view.color.ColorImageView

/**
 * Arrow rotation in degrees, collapsed.
 */
private const val INITIAL_POSITION = 0f

/**
 * Arrow rotation in degrees, expanded.
 */
private const val ROTATED_POSITION = 90f

/**
 * Animation length in milliseconds.
 */
private const val DURATION = 300L

/**
 * Arrow icon of an expandable row; it turns between the collapsed and the expanded position.
 */
class ArrowView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0) : ColorImageView(context, attrs, defStyleAttr) {

    /**
     * Animates only when the arrow is not already at the target, so a rebind of a row in the same
     * state does not replay the turn.
     */
    fun setRotationArrow(expanded: Boolean) {
        val target = if (expanded) ROTATED_POSITION else INITIAL_POSITION
        animate().cancel()
        if (rotation != target) {
            animate().rotation(target).setDuration(DURATION).start()
        }
    }
}
