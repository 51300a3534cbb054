/*
 * Shows one modifier category as a title above a vertical list of its modifiers. onFinishInflate
 * sets up the inner list once, after the layout's children exist. populate then sets the title and
 * attaches a new adapter built from the category and listener.
 */
package com.norneno.presentation.feature.modifiers.view

import android.content.Context
import android.support.annotation.AttrRes
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView

import com.norneno.R
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.extension.bind
import com.norneno.presentation.feature.modifiers.adapter.ModifiersAdapter

class TitleModifierItemView @JvmOverloads constructor(context: Context,
                                                      attrs: AttributeSet? = null,
                                                      @AttrRes defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {

    private val modifierTitle by bind<TextView>(R.id.item_modifier_text)
    private val modifierList by bind<RecyclerView>(R.id.item_modifier_list)

    override fun onFinishInflate() {
        super.onFinishInflate()
        modifierList.layoutManager = LinearLayoutManager(context)
        modifierList.isNestedScrollingEnabled = false
        // With no item animator, list changes redraw at once without animation.
        modifierList.itemAnimator =  null
    }

    fun populate(category: CategoryModifiers, listener: AbsModifierView.Listener) {
        modifierTitle.text = category.name
        // Each call replaces the previous adapter, so reusing this view for another category swaps
        // the whole list.
        modifierList.adapter = ModifiersAdapter(category, listener)
    }
}
