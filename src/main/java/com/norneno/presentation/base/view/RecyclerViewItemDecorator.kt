/*
 * Gives each RecyclerView item the same four offsets in pixels, set once in the constructor.
 */
package com.norneno.presentation.base.view

import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Adds the same fixed offsets, in pixels, around every item.
 */
class RecyclerViewItemDecorator(
    private val left: Int,
    private val top: Int,
    private val right: Int,
    private val bottom: Int
) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Neighbours add up: with top 8 and bottom 8, two items in a vertical list end up 16 px
        // apart.
        outRect.set(left, top, right, bottom)
    }
}
