/*
 * Looks up string and dimension resources through Globals.instance, so callers need no Context of
 * their own; dimensions come back as whole pixels.
 */
package com.norneno.extension

import android.support.annotation.DimenRes
import android.support.annotation.StringRes
import com.norneno.domain.Globals

fun getString(@StringRes resId: Int) = Globals.instance.getString(resId)

fun getDimensionPixel(@DimenRes resId: Int) = Globals.instance.resources.getDimensionPixelSize(resId)
