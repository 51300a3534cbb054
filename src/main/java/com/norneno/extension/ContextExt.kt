/*
 * Converts between dp and px using the screen density, and reads the theme's accent color and
 * accent-tinted drawables through ThemeUtils.
 */
package com.norneno.extension

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.annotation.ColorInt
import android.support.annotation.DrawableRes
import android.util.DisplayMetrics
import com.norneno.presentation.utils.ThemeUtils

fun Context.convertDpToPx(dp: Float): Float {
	// The scale is densityDpi / 160, so at 480 dpi 10 dp becomes 30 px; converting to float first
	// keeps 240 dpi at 1.5 instead of truncating it to 1.
	return dp * (this.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
}

fun Context.convertPxToDp(px: Float): Float {
	return px / (this.resources.displayMetrics.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
}

val Context.accentColor: Int @ColorInt get() = ThemeUtils.getThemeAccentColor(this)

fun Context.getDrawableAccentColor(@DrawableRes drawableRes: Int): Drawable? =
	ThemeUtils.getThemeAccentDrawable(this, drawableRes)
