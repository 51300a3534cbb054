/*
 * Shows one modifier of an ordered item as a single numbered text line inside a LinearLayout.
 */
package com.norneno.presentation.feature.history.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.foods.Modifier
import com.norneno.extension.bind

class HistoryModifierView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val nameTextView by bind<TextView>(R.id.history_details_modifier_name)

    fun populate(position: Int, modifier: Modifier) {
        // Position 0 with the name Cheese and a count of 2 gives '1. Cheese * 2', and a count of 1
        // or less drops the suffix.
        var modifierString = "${position + 1}. ${modifier.name}"
        if (modifier.count > 1) modifierString += " * ${modifier.count}"
        nameTextView.text = modifierString
    }
}
