/*
 * Gson adapter that turns a JSON array of seven day objects into AboutWorkTime by flattening each
 * day's start and end strings, in order, into one JSONArray; serialize returns null.
 */
package com.norneno.data.ws.serializers

import com.norneno.data.dto.about.AboutWorkTime
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.json.JSONArray
import java.lang.reflect.Type

/**
 * Only arrays of exactly this length are converted.
 */
private const val COUNT_DAYS_IN_WEEK = 7

class AboutWorkTimeWeekSerializer : JsonSerializer<AboutWorkTime>, JsonDeserializer<AboutWorkTime> {

	@Throws(JsonParseException::class)
	override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AboutWorkTime? {
		var aboutWorkTime: AboutWorkTime? = null
		val days = json.asJsonArray

		if (days.size() == COUNT_DAYS_IN_WEEK) {
			val jsonArray = JSONArray()
			for (jsonElement in days) {
				val jsonObject = jsonElement.asJsonObject
				val start: String? = jsonObject.get("start").asString
				val close: String? = jsonObject.get("end").asString
				jsonArray.put(start)
				jsonArray.put(close)
			}
			aboutWorkTime = AboutWorkTime(jsonArray)
		}

		return aboutWorkTime
	}

	override fun serialize(src: AboutWorkTime, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
		//do nothing
		return null
	}
}
