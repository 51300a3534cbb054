/*
 * Domain exception created empty, with a message, or wrapping a cause.
 */
package com.norneno.domain.exception

class ChainNotWorkException : Exception
{
    constructor() : super()
    constructor(detailMessage: String) : super(detailMessage)
    constructor(throwable: Throwable) : super(throwable)

}
