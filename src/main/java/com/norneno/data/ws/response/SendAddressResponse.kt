package com.norneno.data.ws.response

/**
 * Answer to saving or deleting an address; only the common flags are read.
 */
class SendAddressResponse : BaseResponse<Any>()
