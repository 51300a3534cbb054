/*
 * The last row of a paged list, filled from an EndlessListModel. It shows a spinner while a page
 * loads or when there is no error, and shows the error text only when an error is present and no
 * load is running. A tap on the error text goes to the listener given through setListener.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.norneno.R
import com.norneno.extension.bind
import com.norneno.extension.setVisible
import com.norneno.uikit.endlesslist.EndlessListModel
import com.norneno.uikit.endlesslist.ILoadingStatusItemView
import com.norneno.uikit.endlesslist.LoadingStatusHolder

/**
 * Last row of a paged list: a spinner while the next page loads, or the error text that retries
 * the load when tapped.
 */
class LoadingItemView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), ILoadingStatusItemView {

    private val progressBar: ProgressBar by bind(R.id.loading_item_progress)
    private val errorTextView: TextView by bind(R.id.loading_item_error)

    private var listener: LoadingStatusHolder.Listener? = null

    /**
     * The tap handler is set up only when the view is inflated from XML with its children. It
     * reads the listener at click time, so setListener may be called later.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        errorTextView.setOnClickListener { listener?.onLoadClick() }
    }

    override fun populate(listModel: EndlessListModel) {
        // With errorMessage "Timeout" and no load running, the error shows and the spinner hides.
        // Once loading starts, the spinner shows and the error hides. With no error, the spinner
        // shows.
        val hasError = !listModel.errorMessage.isNullOrEmpty()
        // The text is set even without an error, but it stays hidden in that case.
        errorTextView.text = context.getString(R.string.loading_error_retry, listModel.errorMessage)
        errorTextView.setVisible(hasError && !listModel.isLoadingInProgress)
        progressBar.setVisible(listModel.isLoadingInProgress || !hasError)
    }

    override fun setListener(listener: LoadingStatusHolder.Listener) {
        this.listener = listener
    }

    override fun getView(): View = this
}
