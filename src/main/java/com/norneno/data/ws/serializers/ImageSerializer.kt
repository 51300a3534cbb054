package com.norneno.data.ws.serializers

import com.norneno.data.dto.Image
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import java.lang.reflect.Type

private const val KEY_PORTRAIT = "portrait"
private const val KEY_LANDSCAPE = "landscape"

class ImageSerializer : JsonDeserializer<Image> {

	/**
	 * Expects an object with the "portrait" and "landscape" urls; anything else (the server sends an
	 * empty array or string for a food without a picture) yields null. A missing or empty url is
	 * null.
	 */
	@Throws(JsonParseException::class)
	override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Image? {
		// Returning null instead of throwing keeps one odd image from failing the whole parse.
		if (!json.isJsonObject) return null
		val jsonObject = json.asJsonObject
		return Image(getUrl(jsonObject, KEY_PORTRAIT), getUrl(jsonObject, KEY_LANDSCAPE))
	}

	private fun getUrl(jsonObject: JsonObject, key: String): String? {
		val element = jsonObject.get(key)
		// A JSON null, nested object or array is not taken as a url.
		if (element == null || !element.isJsonPrimitive) return null
		// Empty strings become null, so callers only need to test for null.
		return element.asString.takeIf { it.isNotEmpty() }
	}
}
