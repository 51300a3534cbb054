/*
 * Cost views keep the last cost in costTag; overrides must call super to store it.
 */
package com.norneno.presentation.base.view

import android.support.annotation.CallSuper

interface CostView {
    var costTag: Any?

    @CallSuper
    fun setCost(cost: Int) {
        costTag = cost
    }

    @CallSuper
    fun setCost(cost: Double) {
        costTag = cost
    }
}
