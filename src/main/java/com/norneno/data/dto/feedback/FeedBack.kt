package com.norneno.data.dto.feedback

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * A published feedback of a client, with the chain's answer when there is one.
 */
class FeedBack {

	/**
	 * Empty, not null, when the JSON has no id.
	 */
	@SerializedName("id")
	val id: String = ""
	@SerializedName("name")
	val name: String? = null
	@SerializedName("text")
	val text: String? = null
	@SerializedName("date")
	val date: Date? = null
	/**
	 * Null when the JSON value is none of the FeedBackType names.
	 */
	@SerializedName("type")
	val type: FeedBackType? = null
	@SerializedName("image")
	val image: String? = null
	@SerializedName("answer")
	val answer: String? = null
}
