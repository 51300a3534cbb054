/*
 * Gson deserializer that parses "yyyy-MM-dd HH:mm:ss" strings into Date, returning null instead of
 * throwing when the text does not match.
 */
package com.norneno.data.ws.serializers

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

private const val DATE_PATTERN = "yyyy-MM-dd HH:mm:ss"

class DateSerializer : JsonDeserializer<Date> {

	@Throws(JsonParseException::class)
	override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date? {
		val dateAsString = json.asString
		// A new formatter is created per call because SimpleDateFormat holds mutable parse state;
		// it uses the device's default locale and time zone.
		val df = SimpleDateFormat(DATE_PATTERN, Locale.getDefault())

		var date: Date? = null
		try {
			// parse reads from the start of the string and ignores trailing text after a match.
			date = df.parse(dateAsString)
		} catch (e: ParseException) {
			e.printStackTrace()
		}

		return date
	}
}
