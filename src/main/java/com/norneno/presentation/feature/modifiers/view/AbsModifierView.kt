/*
 * A row view that shows one modifier's name and cost and declares the Listener through which
 * subclasses report minus and plus actions, passing notifyListener along. After inflation the
 * subclass registers its click handlers. Each populate stores the category, modifier and listener,
 * fills the shared name and cost views, then lets the subclass refresh its own field.
 */
package com.norneno.presentation.feature.modifiers.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.foods.CategoryModifiers
import com.norneno.data.dto.foods.Modifier
import com.norneno.extension.bind
import com.norneno.presentation.base.view.CostTextView

/**
 * Base row for one modifier; a subclass supplies initClickListeners and updateField, and populate must run
 * before anything reads modifier or categoryModifiers.
 */
abstract class AbsModifierView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    protected val nameTextView: TextView by bind(R.id.modifiers_name)
    private val costTextView: CostTextView by bind(R.id.modifiers_cost)

    protected lateinit var modifier: Modifier
    protected lateinit var categoryModifiers: CategoryModifiers
    protected abstract fun initClickListeners()
    protected abstract fun updateField()

    var listener: Listener? = null
    /**
     * Handed unchanged to the Listener callbacks and may be null, so the receiver must check it
     * before invoking.
     */
    var notifyListener: (() -> Unit)? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // This runs once after inflation and before any populate, so handlers registered here can
        // only read modifier or categoryModifiers when a tap arrives later.
        initClickListeners()
    }

    fun populate(categoryModifiers: CategoryModifiers, modifier: Modifier, listener: Listener) {
        this.listener = listener
        this.categoryModifiers = categoryModifiers
        this.modifier = modifier
        nameTextView.text = modifier.name
        updateCostField(modifier)
        // This runs last, so the subclass already sees the new modifier and categoryModifiers.
        updateField()
    }

    private fun updateCostField(modifier: Modifier) {
        // This is an exact comparison: a cost of 0.0 shows the free string, while 0.5 goes through
        // setCost.
        if (modifier.cost == 0.0) {
            costTextView.text = context.getString(R.string.general_free)
        } else {
            costTextView.setCost(modifier.cost)
        }
    }

    interface Listener {
        fun onMinusClick(modifier: Modifier, notifyListener: (() -> Unit)?)
        fun onPlusClick(
            categoryModifiers: CategoryModifiers,
            modifier: Modifier,
            notifyListener: (() -> Unit)?,
        )
    }
}
