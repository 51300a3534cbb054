package com.norneno.data.ws.response

/**
 * Answer to the device unregistration; only the common flags are read.
 */
class UnregisterAppResponse : BaseResponse<Any>()
