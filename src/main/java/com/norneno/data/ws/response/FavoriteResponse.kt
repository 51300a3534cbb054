package com.norneno.data.ws.response

import com.google.gson.annotations.SerializedName

/**
 * Ids of the foods the client marked as favourite.
 */
class FavoriteResponse : BaseResponse<FavoriteResponse.Data>() {

	class Data {

		@SerializedName("favorite_items")
		var favoriteItems: List<Int>? = null

	}

	/**
	 * Null, not empty, when the answer has no data.
	 */
	val favoriteItems: List<Int>?
		get() = data?.favoriteItems

}
