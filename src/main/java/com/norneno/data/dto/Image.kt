package com.norneno.data.dto

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Urls of one picture cut for a portrait and for a landscape frame.
 */
class Image(@SerializedName("portrait") val portrait: String? = null,
			@SerializedName("landscape") val landscape: String? = null) : Serializable
