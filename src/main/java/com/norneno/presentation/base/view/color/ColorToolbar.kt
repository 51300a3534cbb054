/*
 * Tints a toolbar's navigation icon with the theme accent, using MULTIPLY, once XML inflation
 * finishes. The state starts as PRIMARY, and this class never changes it.
 */
package com.norneno.presentation.base.view.color

import android.content.Context
import android.graphics.PorterDuff
import android.support.v7.widget.Toolbar
import android.util.AttributeSet

import com.norneno.R
import com.norneno.extension.accentColor

class ColorToolbar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = R.attr.toolbarStyle) : Toolbar(context, attrs, defStyleAttr) {
    enum class ColorState {
        PRIMARY,
        NONE
    }

    private var state = ColorState.PRIMARY

    override fun onFinishInflate() {
        super.onFinishInflate()

        if (state == ColorState.PRIMARY) {
            // Only the icon present at this point is tinted, and a null icon is skipped.
            navigationIcon?.setColorFilter(context.accentColor, PorterDuff.Mode.MULTIPLY)
        }
    }
}
