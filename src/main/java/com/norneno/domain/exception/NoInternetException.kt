package com.norneno.domain.exception

import java.io.IOException

/**
 * Raised by the controller when a request fails for lack of a network connection; callers tell
 * it apart by type.
 */
class NoInternetException : IOException
{
    constructor() : super()
    // Keeps the underlying failure as the cause, for logs and stack traces.
    constructor(throwable: Throwable) : super(throwable)

}
