package com.norneno.presentation.feature.modifiers.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.widget.CompoundButton
import com.norneno.R
import com.norneno.extension.bind

/**
 * Modifier row that is either chosen or not: a check box where several modifiers may be chosen
 * (list_one_all_item_modifiers), a radio button where only one may (list_one_item_modifiers).
 */
class OneModifierItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : AbsModifierView(context, attrs, defStyleAttr) {

    private val checkView: CompoundButton by bind(R.id.modifiers_check)

    override fun initClickListeners() {
        // The whole row takes the tap. A chosen modifier steps down and an unchosen one is added,
        // so tapping a chosen radio row leaves none in its group.
        setOnClickListener {
            if (modifier.count > 0) {
                listener?.onMinusClick(modifier, notifyListener)
            } else {
                listener?.onPlusClick(categoryModifiers, modifier, notifyListener)
            }
        }
    }

    override fun updateField() {
        // A row is checked whenever its count is above zero, even when the count is above one.
        checkView.isChecked = modifier.count > 0
    }
}
