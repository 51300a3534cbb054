package com.norneno.data.dto

import com.norneno.data.dto.textdata.TextDataModelName

import com.google.gson.annotations.SerializedName

/**
 * What the client typed into the order form, kept per field so the form is filled in next time.
 */
class User {

	/**
	 * Keyed by field, so each field keeps one text and a new text replaces the old one.
	 */
	@SerializedName("data")
	private val data = HashMap<TextDataModelName, String>()

	fun getData(name: TextDataModelName): String? = data[name]

	/**
	 * A null text forgets the field.
	 */
	fun setData(name: TextDataModelName, text: String?) {
		if (text == null) {
			data.remove(name)
		} else {
			data[name] = text
		}
	}
}
