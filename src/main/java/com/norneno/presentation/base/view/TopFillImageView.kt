/*
 * With top fill on, the drawable is scaled uniformly to cover the padded box from its top-left
 * corner, cutting off any overflow at the right or bottom. ImageView uses this matrix only with
 * the MATRIX scale type.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet

class TopFillImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0) : ProportionImageView(context, attrs, defStyleAttr) {
    private var topFill = false


    fun setTopFill(enable: Boolean) {
        if (topFill != enable) {
            topFill = enable

            requestLayout()
            invalidate()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        recomputeImgMatrix()
    }

    /**
     * Runs before super.setFrame updates the size, so it sees the old bounds; onLayout recomputes
     * with the new ones.
     */
    override fun setFrame(l: Int, t: Int, r: Int, b: Int): Boolean {
        recomputeImgMatrix()
        return super.setFrame(l, t, r, b)
    }

    private fun recomputeImgMatrix() {
        if (!topFill)
            return

        val d = drawable
        if (d == null)
            return

        val matrix = imageMatrix

        val scaleFactor: Float
        val width = width - paddingLeft - paddingRight
        val height = height - paddingTop - paddingBottom
        val dwidth = d.intrinsicWidth
        val dheight = d.intrinsicHeight

        // Example: with a 300×200 box and a 100×100 drawable, 20000 is not above 30000, so the
        // scale is 3 and the 300 px tall image loses 100 px at the bottom.
        scaleFactor = if (dwidth * height > width * dheight) {
            height.toFloat() / dheight.toFloat()
        } else {
            width.toFloat() / dwidth.toFloat()
        }

        matrix.setScale(scaleFactor, scaleFactor)
        setImageMatrix(matrix)
    }
}
