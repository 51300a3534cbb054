package com.norneno.data.dto.foods

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * A mark on foods such as "new" or "spicy"; color is hex without '#'.
 */
data class Label(@SerializedName("id") val id: Int = 0,
				 @SerializedName("name") val name: String = "",
				 @SerializedName("color") val color: String? = null) : Serializable
