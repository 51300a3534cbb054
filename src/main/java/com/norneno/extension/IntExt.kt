package com.norneno.extension

import android.support.annotation.ColorInt

/**
 * A colour int as a CSS colour, alpha dropped: 0xFFFF5722 becomes "#FF5722".
 */
fun @receiver:ColorInt Int.toColorHex(): String = String.format("#%06X", 0xFFFFFF and this)
