package com.norneno.data.dto

import android.support.annotation.StringRes

import com.norneno.R

/**
 * Groups of the order form and of the order details, each with its title.
 */
enum class PersonalFields(@StringRes private val description: Int,
						  @StringRes private val sameAsRecipientDescription: Int = description) {
	COMMON_INFORMATION(R.string.personal_fields_common_information),
	/**
	 * Only SENDER has a second title. For the other groups both titles are the same resource, so
	 * sameAsRecipient changes nothing.
	 */
	SENDER(R.string.personal_fields_sender, R.string.personal_fields_sender_recipient),
	RECIPIENT(R.string.personal_fields_recipient),
	ADDRESS(R.string.personal_fields_address),
	ADDITIONAL(R.string.personal_fields_additional),
	PREPAYMENT(R.string.personal_fields_prepayment),
	BASKET(R.string.personal_fields_basket),
	HISTORY_OPERATION(R.string.personal_fields_history_operation);

	/**
	 * When the sender also receives the order, the sender group gets a title that says so.
	 */
	@StringRes
	fun getDescription(sameAsRecipient: Boolean = false): Int =
			if (sameAsRecipient) sameAsRecipientDescription else description
}
