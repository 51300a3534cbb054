package com.norneno.data.dto.feedback

import com.google.gson.annotations.SerializedName

/**
 * Mood of a feedback; status is the value the server takes and sends for it.
 */
enum class FeedBackType(val status: String) {
	/**
	 * Each SerializedName equals its status, so Gson and status agree.
	 */
	@SerializedName("positive")
	POSITIVE("positive"),
	@SerializedName("neutral")
	NEUTRAL("neutral"),
	@SerializedName("negative")
	NEGATIVE("negative")
}
