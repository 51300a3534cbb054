/*
 * Domain exception created empty, with a message, or wrapping another throwable.
 */
package com.norneno.domain.exception

class DeprecatedApiException : Exception
{
    constructor() : super()
    constructor(detailMessage: String) : super(detailMessage)
    constructor(throwable: Throwable) : super(throwable)

}
