package com.norneno.extension

import android.app.Activity
import android.support.annotation.IdRes
import android.support.annotation.StyleRes
import android.support.v4.widget.TextViewCompat
import android.view.View
import android.widget.TextView

/**
 * Unlike invisible, the view takes no space. visible undoes this.
 */
fun View.gone() {
	visibility = View.GONE
}

fun View.visible() {
	visibility = View.VISIBLE
}

/**
 * Hides the view but keeps its space in the layout, unlike gone.
 */
fun View.invisible() {
	visibility = View.INVISIBLE
}

/**
 * False means GONE, not INVISIBLE, so a hidden view takes no space.
 */
fun View.setVisible(visible: Boolean) {
	visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * The view is looked up on first access, so the delegate may be declared before the children
 * exist (before inflation finishes). The cast is unchecked, so T may also be an interface the
 * view implements.
 */
@Suppress("UNCHECKED_CAST")
fun <T> View.bind(@IdRes id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(id) as T }

/**
 * Resolved on first access, which must come after setContentView.
 */
@Suppress("UNCHECKED_CAST")
fun <T> Activity.bind(@IdRes id: Int): Lazy<T> = lazy(LazyThreadSafetyMode.NONE) { findViewById<View>(id) as T }

/**
 * TextViewCompat applies the style on every API level, while TextView.setTextAppearance(int) needs
 * API 23.
 */
fun TextView.setTextStyle(@StyleRes style: Int) = TextViewCompat.setTextAppearance(this, style)
