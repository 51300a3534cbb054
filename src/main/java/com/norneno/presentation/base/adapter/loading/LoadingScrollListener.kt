package com.norneno.presentation.base.adapter.loading

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView

class LoadingScrollListener : RecyclerView.OnScrollListener() {

    var listener: (() -> Unit)? = null

    private var previousTotalItemCount = 0
    /**
     * E.g. with 100 items, 10 visible and last visible at 80, 10 + 80 >= 100 - 20 triggers
     * loading.
     */
    val visibleThreshold = 20 // How many items before the end trigger loading more data
    private var loadingMode = true // True if we are still waiting for the last set of data to load

    /**
     * Call when the list is replaced, so the next larger count is taken as loaded data and paging
     * resumes.
     */
    fun update() {
        previousTotalItemCount = 0
        loadingMode = true
    }

    /**
     * Checks run only when the scroll state changes, not on each scrolled pixel.
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        val layoutManager = (recyclerView.layoutManager as? LinearLayoutManager)
                ?: return

        val visibleItemCount = layoutManager.childCount
        val totalItemCount = layoutManager.itemCount
        val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update the
        // total item count.
        if (loadingMode && (totalItemCount > previousTotalItemCount)) {
            loadingMode = false
            previousTotalItemCount = totalItemCount
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we invoke the listener to fetch the data.
        if (!loadingMode && (visibleItemCount + lastVisibleItem) >= totalItemCount - visibleThreshold) {
            loadingMode = true
            listener?.invoke()
        }
    }

}
