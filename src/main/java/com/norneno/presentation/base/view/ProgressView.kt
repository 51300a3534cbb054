package com.norneno.presentation.base.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import com.norneno.extension.gone
import com.norneno.extension.visible

/**
 * A spinner for screens that hand it to their commands as the progress: it shows while a command
 * runs and hides when it ends.
 */
class ProgressView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                             @AttrRes defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), IProgress {

    init {
        // One indeterminate spinner, wrap-content and centred in the view.
        addView(ProgressBar(context).apply { isIndeterminate = true },
                LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    override fun showProgress() {
        // The view is visible until hideProgress. gone frees the space the spinner took.
        visible()
    }

    override fun hideProgress() {
        gone()
    }
}
