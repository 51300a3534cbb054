package com.norneno.data.ws.response

/**
 * Answer to the device registration; only the common flags are read.
 */
class SendStaticResponse : BaseResponse<Any>()
