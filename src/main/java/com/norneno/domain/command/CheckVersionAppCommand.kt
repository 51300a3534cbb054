/*
 * Sends the Android release and this app's version name to the main server, and turns a deprecated
 * verdict into DeprecatedApiException. ErrorLoadCallback shows that exception as a dialog leading
 * to the store. No kept-response timestamp goes with this request.
 */
package com.norneno.domain.command

import android.content.Context
import android.os.Build

import com.norneno.data.ws.response.VersionAppResponse
import com.norneno.domain.exception.DeprecatedApiException
import com.norneno.domain.utility.DomainUtils

import java.io.IOException

import javax.inject.Inject

/**
 * Asks whether this version of the application may still be used; a deprecated version ends in
 * DeprecatedApiException.
 */
class CheckVersionAppCommand @Inject constructor(context: Context) :
    AbsCommand<VersionAppResponse>(VersionAppResponse::class.java, context) {

    @Throws(IOException::class, DeprecatedApiException::class)
    override fun execute(): VersionAppResponse {
        // body()!! throws when Retrofit returns no body, as on an HTTP error status.
        val response = createServiceForMainUrl()
            .checkVersionApp(Build.VERSION.RELEASE, DomainUtils.getCurrentAppVersionName(context))
            .execute()
            .body()!!
        // isDeprecated is false when data is absent, so only an explicit flag throws.
        if (response.isDeprecated) throw DeprecatedApiException()
        return response
    }

    override fun getCacheKey(): String {
        return "checkVersionApp"
    }
}
