package com.norneno.data.ws.serializers

import com.norneno.data.dto.delivery.TimePeriod
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

private const val KEY_BEGIN = "begin"
private const val KEY_END = "end"
private const val MILLIS_IN_MINUTE = 60_000L

class TimePeriodSerializer : JsonDeserializer<TimePeriod> {

	/**
	 * Expects an object with "begin" and "end" as "HH:mm", e.g. "10:00" gives 36 000 000 ms since
	 * midnight. A missing key or a malformed time fails the parse.
	 */
	@Throws(JsonParseException::class)
	override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): TimePeriod {
		// A non-object or a missing key throws IllegalStateException or NullPointerException here,
		// not JsonParseException.
		val jsonObject = json.asJsonObject
		return TimePeriod(toMillis(jsonObject.get(KEY_BEGIN).asString), toMillis(jsonObject.get(KEY_END).asString))
	}

	private fun toMillis(time: String): Long {
		val parts = time.split(":")
		try {
			// Hours times 60 plus minutes, then milliseconds, e.g. "09:30" gives 570 minutes, 34
			// 200 000 ms. Any parts after the minutes are ignored.
			return (parts[0].trim().toLong() * 60 + parts[1].trim().toLong()) * MILLIS_IN_MINUTE
		} catch (e: RuntimeException) {
			// A missing part or a non-number both become a JsonParseException carrying the text.
			throw JsonParseException("Wrong time $time", e)
		}
	}
}
