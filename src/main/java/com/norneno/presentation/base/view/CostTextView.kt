/*
 * Text view for prices: each setCost stores the value through CostView into costTag, which is the
 * view's tag, and then shows it formatted by CostFormatUtility.
 */
package com.norneno.presentation.base.view

import android.content.Context
import android.support.annotation.AttrRes
import android.util.AttributeSet
import com.norneno.domain.utility.CostFormatUtility
import com.norneno.extension.isInteger
import com.norneno.presentation.base.view.color.ColorTextView

class CostTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
    @AttrRes defStyleAttr: Int = 0) : ColorTextView(context, attrs, defStyleAttr), CostView {
    override var costTag: Any?
        get() = tag
        set(value) {
            tag = value
        }

    override fun setCost(cost: Int) {
        super.setCost(cost)
        text = CostFormatUtility.getInstance().getFormattingString(cost)
    }

    override fun setCost(cost: Double) {
        super.setCost(cost)
        // Whole doubles go through the Int path, which stores costTag again as an Int:
        // setCost(5.0) leaves costTag = 5 and uses the Int formatting.
        if (cost.isInteger())
            setCost(cost.toInt())
        else
            text = CostFormatUtility.getInstance().getFormattingString(cost)
    }

    /**
     * Shows unit price, count and total: 2.5 and 3 give "2.5 * 3 = " plus 7.5 formatted, while 4.0
     * and 2 print as "4 * 2 = " without a fraction. costTag is left unchanged.
     */
    fun setFullCost(cost: Double, count: Int) {
        if (cost.isInteger())
            setFullCost(cost.toInt(), count)
        else {
           val costStr = CostFormatUtility.getInstance().getFormattingString(count * cost)
           text = cost.toString() + MULTIPLY_SIGN + count.toString() + EQUALS_SIGN + costStr
        }
    }

    private fun setFullCost(cost: Int, count: Int) {
        val costStr = CostFormatUtility.getInstance().getFormattingString(cost * count)
        text = cost.toString() + MULTIPLY_SIGN + count.toString() + EQUALS_SIGN + costStr
    }
}

const val MULTIPLY_SIGN = " * "
const val EQUALS_SIGN = " = "
