/*
 * Shows one left-menu entry, with its icon, title and title weight taken from a LeftMenuItem.
 */
package com.norneno.presentation.feature.main.view

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.leftmenu.LeftMenuItem
import com.norneno.extension.bind

/**
 * Root of list_item_left_menu: icon and title of one section; the activated state marks the
 * current section.
 */
class LeftMenuItemView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val iconView: ImageView by bind(R.id.left_menu_item_icon)
    private val titleView: TextView by bind(R.id.left_menu_item_title)

    /**
     * All three values are set on every call, so a recycled row keeps nothing from its previous
     * item. A null typeface with a style keeps the current font family.
     */
    fun populate(item: LeftMenuItem) {
        iconView.setImageResource(item.iconResId)
        titleView.text = item.title
        titleView.setTypeface(null, if (item.bold) Typeface.BOLD else Typeface.NORMAL)
    }

}
