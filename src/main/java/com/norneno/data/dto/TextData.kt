package com.norneno.data.dto

import com.google.gson.annotations.SerializedName

/**
 * A field of the order form as the server describes it: its name holds a TextDataModelName, and
 * the group says under which title it is shown.
 */
class TextData(@SerializedName("name") val name: String = "",
			   @SerializedName("required") val required: Boolean = false,
			   @SerializedName("group") val group: PersonalFields? = null)
