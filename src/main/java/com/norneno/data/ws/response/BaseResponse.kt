package com.norneno.data.ws.response

import com.google.gson.annotations.SerializedName

/**
 * Common envelope of every server answer: the payload sits in data, the flags beside it. isCache
 * means the server has nothing newer than the timestamp sent, so the kept copy is the answer.
 */
abstract class BaseResponse<T> {

	/**
	 * Null when the key is absent, so subclasses read through it with ?.
	 */
	@SerializedName("data")
	val data: T? = null

	@SerializedName("is_error")
	var isError: Boolean = false

	@SerializedName("is_cache")
	var isCache: Boolean = false
}
