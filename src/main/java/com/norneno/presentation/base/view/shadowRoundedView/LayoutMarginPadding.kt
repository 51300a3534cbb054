/*
 * Holds four margin values; saveParamsMargins copies them from margin-aware layout params and
 * leaves them unchanged for null or other params.
 */
package com.norneno.presentation.base.view.shadowRoundedView

import android.view.ViewGroup

data class LayoutMarginPadding(
    var start: Int = 0,
    var end: Int = 0,
    var top: Int = 0,
    var bottom: Int = 0
) {
    fun saveParamsMargins(params: ViewGroup.LayoutParams?) {
        if(params is ViewGroup.MarginLayoutParams){
            start = params.marginStart
            end = params.marginEnd
            top = params.topMargin
            bottom = params.bottomMargin
        }
    }
}
