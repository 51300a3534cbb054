/*
 * Holds a Gson-mapped special offer whose fields are keyed by JSON names; isShowDetail is declared
 * in the body, so equals, hashCode and copy ignore it.
 */
package com.norneno.data.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class Sale(@SerializedName("id") val saleId: Int,
				@SerializedName("title") val title: String,
				@SerializedName("image") var imageUrl: String?,
				@SerializedName("description") val description: String) : Serializable {
	var isShowDetail = false
}
