/*
 * Fragment hook for back presses; returning true marks the press handled.
 */
package com.norneno.presentation.feature.main

interface OnBackPressListener {
    fun onBackPressed(): Boolean
}
