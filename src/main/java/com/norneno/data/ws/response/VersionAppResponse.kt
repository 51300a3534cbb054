package com.norneno.data.ws.response

import com.google.gson.annotations.SerializedName

/**
 * A deprecated version may no longer talk to the server and must be updated.
 */
class VersionAppResponse : BaseResponse<VersionAppResponse.Data>() {

	class Data {

		@SerializedName("is_deprecated")
		var isDeprecated: Boolean = false

	}

	/**
	 * False without data, so an incomplete answer never forces an update.
	 */
	val isDeprecated: Boolean
		get() = data?.isDeprecated == true

}
