/*
 * Turns an order action code into display text: the two action codes defined here map to their own
 * string resources, and any other code is passed on to StatusOrderManager.normalizeName.
 */
package com.norneno.domain.managers

import android.content.Context

import com.norneno.R

internal const val NOT_PROCESSED = "not_processed"
internal const val PART_REFUND = "part_refund"

object ActionOrderMapper
{

    fun normalizeName(context: Context, action: String): String
    {
        val id: Int? = when (action)
        {
            PART_REFUND   -> R.string.order_action_part_refund
            NOT_PROCESSED -> R.string.order_action_not_processed
            else          -> null
        }
        return if (id == null) StatusOrderManager.normalizeName(context, action) else context.getString(id)
    }
}
