package com.norneno.data.dto.foods

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Whether a food counts toward the minimum sum of an order, gets the discount and counts toward
 * free delivery.
 */
class CartSettings(@SerializedName("minimum_sum") val minimumSum: Boolean = false,
				   @SerializedName("discount") val discount: Boolean = false,
				   @SerializedName("free_delivery") val freeDelivery: Boolean = false) : Serializable
