/*
 * OkHttp interceptor that stamps every request with fixed headers, a device uuid and its
 * signature, and appends a chain_id query parameter. The uuid is read from SettingsPref, or
 * created and saved in the constructor, so all requests through one instance share it.
 */
package com.norneno.data.ws.network

import android.content.Context

import com.norneno.data.pref.SettingsPref
import com.norneno.domain.utility.DomainUtils

import java.io.IOException

import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class NorneNoHeaderInterceptor(private val context: Context, private val chainId: Int) : Interceptor {

	private val uuid: String
	private val signature: String

	init {
        var uuidValue = SettingsPref.deviceUuid

        // A null or empty stored uuid counts as missing and is replaced.
        if (uuidValue == null || uuidValue.isEmpty()) {
			uuidValue = DomainUtils.createNewUUID(context)

            SettingsPref.saveDeviceUuid(uuidValue)
        }

        uuid = uuidValue
		signature = DomainUtils.getSign(uuid)
    }

    @Throws(IOException::class)
	override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        // Headers and URL are both rebuilt from the original request; the new URL is then set on
        // the header builder.
        return chain.proceed(addHeaders(request)
			.url(addQueryParameters(request).build())
			.build())
    }

	private fun addHeaders(request: Request): Request.Builder {
		val requestBuilder = request.newBuilder()

		// header() replaces any existing value of the same name instead of adding a duplicate.
		requestBuilder.header("charset", "UTF-8")
		requestBuilder.header("authorization", "YOUR_AUTHORIZATION_KEY")
		requestBuilder.header("uuid", uuid)
		requestBuilder.header("signature", signature)
		requestBuilder.header("platform", "android")

		return requestBuilder
    }

	private fun addQueryParameters(request: Request): HttpUrl.Builder {
		val httpUrlBuilder = request.url().newBuilder()

		// addQueryParameter appends, so a URL that already has chain_id gets a second one.
		httpUrlBuilder.addQueryParameter("chain_id", chainId.toString())

		return httpUrlBuilder
    }
}
