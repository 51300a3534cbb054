/*
 * Text input contract with progress: read, clear or set its text (animated by default), show
 * errors, pick spinner items and toggle visibility.
 */
package com.norneno.presentation.base.view

import android.support.annotation.StringRes

interface ITextViewInput : IProgress {
    val textValue: String

    fun clearText()
    fun setText(text: String?, animate: Boolean = true)
    fun setErrorTextResId(@StringRes errorId: Int)
    fun setSpinnerPosition(position: Int)
    fun setVisibility(visible: Boolean)
}
