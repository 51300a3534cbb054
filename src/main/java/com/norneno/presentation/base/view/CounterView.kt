package com.norneno.presentation.base.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.norneno.R
import com.norneno.extension.accentColor
import com.norneno.extension.bind
import com.norneno.extension.setVisible

/**
 * Quantity control: minus, count and plus, or a single "add to basket" button in place of them.
 * The view only reports clicks; the owner changes the count and calls setCount.
 */
class CounterView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    interface Listener {
        fun onPlusClicked()
        fun onMinusClicked()
    }

    private val basketButton: TextView by bind(R.id.counter_basket_button)
    private val counterGroup: View by bind(R.id.counter_group)
    private val minusView: TextView by bind(R.id.counter_minus)
    private val countView: TextView by bind(R.id.counter_count)
    private val plusView: TextView by bind(R.id.counter_plus)

    private var listener: Listener? = null

    init {
        // Must run before any bound child is read, since the bind delegates look them up on first
        // access.
        inflate(context, R.layout.view_counter, this)
        val accent = context.accentColor
        minusView.setTextColor(accent)
        plusView.setTextColor(accent)
        basketButton.setTextColor(accent)
        // The basket button adds the first item, so it reports a plus click.
        basketButton.setOnClickListener { listener?.onPlusClicked() }
        plusView.setOnClickListener { listener?.onPlusClicked() }
        minusView.setOnClickListener { listener?.onMinusClicked() }
        // The view starts as the counter, not the basket button.
        showBasketButton(false)
    }

    /**
     * Only one listener is kept, and a new one replaces the old.
     */
    fun setListener(l: Listener) {
        listener = l
    }

    fun setCount(count: Int) {
        // The count is shown exactly as given, with no bounds check.
        countView.text = count.toString()
    }

    fun showBasketButton(show: Boolean) {
        basketButton.setVisible(show)
        // Exactly one of the two is ever visible.
        counterGroup.setVisible(!show)
    }
}
