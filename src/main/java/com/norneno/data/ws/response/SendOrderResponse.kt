package com.norneno.data.ws.response

/**
 * Answer to an order; a delivered answer can still carry the error flag.
 */
class SendOrderResponse : BaseResponse<Any>()
