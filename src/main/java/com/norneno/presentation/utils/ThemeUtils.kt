/*
 * Resolves the theme accent color from settings and tints drawables with an accent color.
 */
package com.norneno.presentation.utils

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat

import com.norneno.R
import com.norneno.data.pref.SettingsPref
import com.norneno.extension.accentColor

object ThemeUtils {

    /**
     * Zero marks the value as not yet resolved; once set, it is cached for the life of the
     * process, so later settings changes are not seen.
     */
    private var accentColor: Int = 0

    fun getThemeAccentColor(context: Context): Int {
        if (accentColor == 0) {
            accentColor = try {
                // A setting of "FF5722" parses as "#FF5722"; any parse failure falls back to
                // R.color.main_color.
                Color.parseColor("#" + SettingsPref.colorAccent)
            } catch (e: Exception) {
                ContextCompat.getColor(context, R.color.main_color)
            }
        }
        return accentColor
    }

    fun getThemeAccentDrawable(context: Context, @DrawableRes id: Int): Drawable? {
        return ContextCompat.getDrawable(context, id)?.apply {
            // MULTIPLY scales each color channel of the drawable by the accent color.
            setColorFilter(context.accentColor, PorterDuff.Mode.MULTIPLY)
        }
    }
}
