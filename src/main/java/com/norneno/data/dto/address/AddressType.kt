package com.norneno.data.dto.address

import android.support.annotation.DrawableRes

import com.norneno.R

/**
 * What kind of place a saved address is, with the icon shown for it.
 */
enum class AddressType(@DrawableRes val iconRes: Int) {
	HOME(R.drawable.ic_house),
	WORK(R.drawable.ic_case),
	/**
	 * Any place that is neither home nor work.
	 */
	OTHER(R.drawable.ic_mappin)
}
