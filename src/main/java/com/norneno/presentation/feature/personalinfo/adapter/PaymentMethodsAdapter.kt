/*
 * Supplies spinner labels for payment options: cash gets a localized label, the two card options
 * are matched by exact name to localized labels, and any other option shows its raw name.
 */
package com.norneno.presentation.feature.personalinfo.adapter

import android.content.Context
import com.norneno.R
import com.norneno.data.dto.payment.Payment
import com.norneno.presentation.base.adapter.BaseSpinnerAdapter

class PaymentMethodsAdapter(context: Context, data: List<Payment>)
    : BaseSpinnerAdapter<Payment>(context, data) {

    override fun getFormatShowingItemName(item: Payment): String {
        return when {
            item.isCash -> context.getString(R.string.payment_cash)
            // Exact string match, so a differently spelled name falls through to the raw name.
            item.name == "Visa/MasterCard(Courier)" -> context.getString(R.string.payment_card_courier)
            item.name == "Visa/MasterCard(Online)" -> context.getString(R.string.payment_card_online)
            else -> item.name
        }
    }
}
