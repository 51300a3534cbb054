/*
 * Vertical list layout whose smooth scrolls bring the target item to the top of the list, counting
 * its top margin. smoothScrollToPosition starts a fresh TopSnappedSmoothScroller on each call. The
 * scroller asks the outer manager for the scroll direction and measures the target view once it is
 * laid out. It then scrolls at a fixed speed per inch.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.graphics.PointF
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.LinearSmoothScroller
import android.support.v7.widget.RecyclerView
import android.util.DisplayMetrics
import android.view.View
import com.norneno.domain.Globals
import com.norneno.extension.convertDpToPx
import com.norneno.presentation.base.view.expandablerecycler.type.PositionType

/**
 * The LinearLayoutManagerWithSmoothScroller is a [LinearLayoutManager] which layouts and scrolls its children with to a
 * position considering explicitly defined margins.
 *
 * @param context Current context, will be used to access resources.
 */
class LinearLayoutManagerWithSmoothScroller(val context: Context): LinearLayoutManager(context) {
    override fun smoothScrollToPosition(recyclerView: RecyclerView, state: RecyclerView.State?, position: Int) {
        val smoothScroller = TopSnappedSmoothScroller(context)
        smoothScroller.targetPosition = position
        startSmoothScroll(smoothScroller)
    }

    open inner class TopSnappedSmoothScroller(context: Context): LinearSmoothScroller(context) {
        override fun calculateDyToMakeVisible(view: View?, snapPreference: Int): Int {
            val layoutManager: RecyclerView.LayoutManager? = this.layoutManager
            // No scroll happens when the manager is missing or cannot scroll vertically, or when
            // no view was found.
            if(layoutManager == null || !layoutManager.canScrollVertically() || view == null) {
                return 0
            } else {
                val layoutParams = (view.layoutParams as RecyclerView.LayoutParams)
                // Views tagged as ALONE are shifted 5dp further up
                val aloneShift = if (view.tag == PositionType.ALONE.toString())
                    -Globals.getInstance().convertDpToPx(5f) else 0f

                // Subtracting the top margin brings the margin to the top as well. Example:
                // decorated top 200 and margin 8 give 192, and an ALONE view at density 2 adds
                // -10, giving 182. With SNAP_TO_START, calculateDtToFit returns vStart minus this
                // value, so with no padding the scroll is -182.
                val topOffset = (layoutManager.getDecoratedTop(view) - layoutParams.topMargin + aloneShift).toInt()

                val bottomOffset: Int = layoutManager.getDecoratedBottom(view) + layoutParams.bottomMargin
                val vStart: Int = layoutManager.paddingTop
                val vEnd: Int = layoutManager.height - layoutManager.paddingBottom


                return calculateDtToFit(topOffset, bottomOffset,
                        vStart, vEnd, snapPreference)
            }
        }

        override fun calculateDxToMakeVisible(view: View?, snapPreference: Int): Int {
            val layoutManager: RecyclerView.LayoutManager? = this.layoutManager
            return if (layoutManager != null && layoutManager.canScrollHorizontally() && view != null) {
                // Horizontal fit uses the full width, with neither padding nor margins.
                calculateDtToFit(layoutManager.getDecoratedLeft(view), layoutManager.getDecoratedRight(view),
                        0, layoutManager.width,
                        snapPreference)
            } else
                0

        }

        override fun computeScrollVectorForPosition(targetPosition: Int): PointF? {
            return this@LinearLayoutManagerWithSmoothScroller.computeScrollVectorForPosition(targetPosition)
        }

        override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
            // At 110 ms per inch, 440 dpi gives 0.25 ms per pixel, so 1000 px takes about 250 ms.
            return MILLISECONDS_PER_INCH / displayMetrics.densityDpi
        }

        override fun getVerticalSnapPreference(): Int {
            return SNAP_TO_START
        }
    }

    companion object {
        private const val MILLISECONDS_PER_INCH = 110f
    }
}
