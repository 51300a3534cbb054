package com.norneno.data.ws.serializers

import com.norneno.data.dto.about.SocialNetwork
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import java.lang.reflect.Type

private const val KEY_TYPE = "type"
private const val KEY_URL = "url"

class SocialNetworkSerializer : JsonDeserializer<SocialNetwork> {

	/**
	 * Expects an object with the network's "type" and the page "url"; anything else, or a network
	 * without a url, yields null.
	 */
	@Throws(JsonParseException::class)
	override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): SocialNetwork? {
		if (!json.isJsonObject) return null
		val jsonObject = json.asJsonObject
		// A missing or non-text type becomes an empty string, and the network is still kept.
		val type = jsonObject.get(KEY_TYPE)?.takeIf { it.isJsonPrimitive }?.asString ?: ""
		val url = jsonObject.get(KEY_URL)?.takeIf { it.isJsonPrimitive }?.asString
		// Only the url decides: without one there is no network, whatever the type.
		if (url.isNullOrEmpty()) return null
		return SocialNetwork(type, url)
	}
}
