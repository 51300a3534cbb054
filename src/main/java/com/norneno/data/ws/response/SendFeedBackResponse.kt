package com.norneno.data.ws.response

/**
 * A feedback that was accepted is published after a moderator has checked it.
 */
class SendFeedBackResponse : BaseResponse<Any>() {

	/**
	 * Only the error flag counts; data is never read.
	 */
	fun isSuccess(): Boolean = !isError

}
