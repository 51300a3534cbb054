/*
 * Gives an AppCompat edit text a cursor in the theme's accent color as soon as it is constructed.
 * The helper uses reflection on TextView and its Editor to store tinted copies of the cursor
 * drawable on the editor. If any step throws, the default cursor is left in place.
 */
package com.norneno.presentation.base.view.color

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v7.widget.AppCompatEditText
import android.util.AttributeSet
import android.widget.TextView

import com.norneno.extension.accentColor

class ColorEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    init {
        setCursorDrawableColor(context.accentColor)
    }

    // Tints the cursor via the TextView/Editor private fields
    private fun setCursorDrawableColor(color: Int) {
        try {
            val cursorDrawableResField = TextView::class.java.getDeclaredField("mCursorDrawableRes")
            cursorDrawableResField.isAccessible = true
            // The id read here is the cursor drawable this text view would use, so the tinted
            // copies keep its shape.
            val drawableResId = cursorDrawableResField.getInt(this)

            val editorField = TextView::class.java.getDeclaredField("mEditor")
            editorField.isAccessible = true
            val editor = editorField.get(this)
            val cursorDrawableField = editor.javaClass.getDeclaredField("mCursorDrawable")
            cursorDrawableField.isAccessible = true

            // The editor field is set to a two-element array holding two tinted loads of that
            // drawable. SRC_IN keeps each copy's opaque pixels and paints them in the accent.
            val drawables = arrayOfNulls<Drawable>(2)
            drawables[0] = ContextCompat.getDrawable(context, drawableResId)
            drawables[1] = ContextCompat.getDrawable(context, drawableResId)
            drawables[0]?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            drawables[1]?.setColorFilter(color, PorterDuff.Mode.SRC_IN)
            cursorDrawableField.set(editor, drawables)
        } catch (throwable: Throwable) {
            // nothing to do
        }
    }
}
