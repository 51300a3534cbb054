package com.norneno.data.ws.response

import com.norneno.data.dto.feedback.FeedBack
import com.google.gson.annotations.SerializedName

/**
 * One page of feedbacks; the id of the last one asks for the next page.
 */
class FeedBackResponse : BaseResponse<FeedBackResponse.Data>() {

	class Data {

		@SerializedName("feedbacks")
		var feedbacks: List<FeedBack>? = null

	}

	/**
	 * Null when the answer has no data, which is not the same as an empty page.
	 */
	val feedbacks: List<FeedBack>?
		get() = data?.feedbacks

}
