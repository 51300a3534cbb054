package com.norneno.data.ws.response

import com.norneno.data.dto.ActivityField
import com.google.gson.annotations.SerializedName

/**
 * Application-wide look: the accent colour as hex without '#', and the kind of goods sold.
 */
class SettingsResponse : BaseResponse<SettingsResponse.Data>() {

	class Data {

		/**
		 * Hex without '#', the same form SettingsPref.colorAccent keeps.
		 */
		@SerializedName("color_accent")
		var colorAccent: String? = null
		/**
		 * An unknown name leaves this null instead of failing the parse.
		 */
		@SerializedName("activity_field")
		var activityField: ActivityField? = null

	}

	val colorAccent: String?
		get() = data?.colorAccent

	val activityField: ActivityField?
		get() = data?.activityField

}
