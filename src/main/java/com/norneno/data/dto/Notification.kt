package com.norneno.data.dto

import com.google.gson.annotations.SerializedName

import java.util.Date

/**
 * A message the chain sent to its clients; the id of the last one shown asks for older ones.
 */
class Notification {

	/**
	 * Gson fills this private field by reflection. Callers read it only through getId().
	 */
	@SerializedName("id")
	private val id: String? = null
	@SerializedName("title")
	val title: String? = null
	@SerializedName("message")
	val message: String? = null
	@SerializedName("date")
	val date: Date? = null

	fun getId(): String? = id
}
