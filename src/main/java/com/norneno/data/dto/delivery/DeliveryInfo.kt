package com.norneno.data.dto.delivery

import com.google.gson.annotations.SerializedName

/**
 * Delivery terms of the chosen district: working hours, delivery time in minutes, the minimum sum
 * of an order, the cost of delivery and the sum from which delivery is free (0 = none).
 */
class DeliveryInfo {

	/**
	 * Null when the JSON has no working hours.
	 */
	@SerializedName("work_time")
	val workTime: WorkTime? = null
	/**
	 * In minutes; for example, 60 is an hour.
	 */
	@SerializedName("time_delivery")
	val timeDelivery: Int = 0
	@SerializedName("min_sum")
	val minSum: Double = 0.0
	@SerializedName("delivery_cost")
	val deliveryCost: Double = 0.0
	@SerializedName("min_sum_free_delivery")
	val minSumFreeDelivery: Double = 0.0
}
