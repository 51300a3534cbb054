/*
 * Gson adapter that turns a JSON array of seven day objects into WorkTime, storing each day's raw
 * times value as JSON text in one JSONArray in day order; serialize returns null.
 */
package com.norneno.data.ws.serializers

import com.norneno.data.dto.delivery.WorkTime
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import org.json.JSONArray
import java.lang.reflect.Type

private const val KEY_TIMES = "times"
private const val COUNT_DAYS_IN_WEEK = 7

class WorkTimeWeekSerializer : JsonSerializer<WorkTime>, JsonDeserializer<WorkTime> {

	override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): WorkTime? {
		var workTime: WorkTime? = null

		val days = json.asJsonArray
		// An array of any length other than seven yields null rather than an error.
		if (days.size() == COUNT_DAYS_IN_WEEK) {
			val jsonArray = JSONArray()
			for (jsonElement in days) {
				val jsonObject = jsonElement.asJsonObject
				val times = jsonObject.get(KEY_TIMES)
				// toString re-serializes the times element as JSON text, so a day {"times":[…]}
				// contributes the string form of that array, left for WorkTime to parse.
				jsonArray.put(times.toString())
			}
			workTime = WorkTime(jsonArray)
		}
		return workTime
	}

	override fun serialize(src: WorkTime, typeOfSrc: Type, context: JsonSerializationContext): JsonElement? {
		//do nothing
        return null
	}

}
