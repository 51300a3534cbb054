package com.norneno.data.dto.settings

import com.google.gson.annotations.SerializedName

/**
 * How orders for a later time are taken. enable allows them, onlyWork only while the place works,
 * always demands one even while it works. minTime is the least lead time in minutes (0 = the
 * delivery time), maximumDays how far ahead one may order (0 = no limit of its own).
 */
class PreOrderSettings {

	@SerializedName("enable")
	val enable: Boolean = false
	@SerializedName("only_work")
	val onlyWork: Boolean = false
	@SerializedName("always")
	val always: Boolean = false
	@SerializedName("min_time")
	val minTime: Int = 0
	/**
	 * Nullable, unlike the other fields, so an absent key stays null rather than 0.
	 */
	@SerializedName("maximum_days")
	val maximumDays: Long? = null
}

/**
 * Missing settings allow no pre-orders.
 */
fun isEnable(preOrderSettings: PreOrderSettings?): Boolean = preOrderSettings?.enable == true

/**
 * Missing settings read as false, the same as for isEnable.
 */
fun isOnlyWork(preOrderSettings: PreOrderSettings?): Boolean = preOrderSettings?.onlyWork == true

fun isAlways(preOrderSettings: PreOrderSettings?): Boolean = preOrderSettings?.always == true

/**
 * Missing settings give 0, which adds no lead time.
 */
fun PreOrderSettings?.getMinTime(): Int = this?.minTime ?: 0
