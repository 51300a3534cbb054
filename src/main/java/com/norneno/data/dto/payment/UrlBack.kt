package com.norneno.data.dto.payment

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Addresses the web payment page goes to when the payment succeeded or failed.
 */
class UrlBack(@SerializedName("success_url") val successUrl: String = "",
			  @SerializedName("fail_url") val failUrl: String = "") : Serializable
