package com.norneno.presentation.feature.modifiers.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import com.norneno.R
import com.norneno.extension.bind
import com.norneno.extension.setVisible

/**
 * Modifier row with a counter, for the groups where a modifier can be taken many times.
 */
class ModifierItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : AbsModifierView(context, attrs, defStyleAttr) {

    private val minusView: View by bind(R.id.modifiers_minus)
    private val countView: TextView by bind(R.id.modifiers_count)
    private val plusView: View by bind(R.id.modifiers_plus)

    override fun initClickListeners() {
        // The modifier, group and notifier are read at click time, so a rebound row acts on what
        // it shows now. The group is passed so its select type decides the result.
        plusView.setOnClickListener { listener?.onPlusClick(categoryModifiers, modifier, notifyListener) }
        minusView.setOnClickListener { listener?.onMinusClick(modifier, notifyListener) }
    }

    override fun updateField() {
        val count = modifier.count
        // The text is set even while hidden, so it is correct once the count rises above zero.
        countView.text = count.toString()
        // Nothing to take away at zero, so only the plus button is shown.
        minusView.setVisible(count > 0)
        countView.setVisible(count > 0)
    }
}
