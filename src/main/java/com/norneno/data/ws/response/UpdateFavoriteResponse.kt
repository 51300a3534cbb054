package com.norneno.data.ws.response

/**
 * Answer to saving the favourite list; only the common flags are read.
 */
class UpdateFavoriteResponse : BaseResponse<Any>()
