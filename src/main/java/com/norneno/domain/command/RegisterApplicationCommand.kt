package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.SendStaticResponse
import com.norneno.domain.managers.PushTokenManager

import java.io.IOException
import java.util.Locale

/**
 * Registers this device with its push token in the chosen branch. After a change of city or
 * country the registration of the old location is dropped first.
 */
class RegisterApplicationCommand(context: Context, private val locationChanged: Boolean) :
    AbsCommand<SendStaticResponse>(SendStaticResponse::class.java, context) {

    /**
     * The push token sent by the last execute; empty when the device has none.
     */
    var token: String = ""
        private set

    @Throws(IOException::class)
    override fun execute(): SendStaticResponse {
        val service = createServiceForMainUrl()
        // The old registration is dropped before the new one is made; its answer is not read, but
        // an IOException from it ends this command.
        if (locationChanged) {
            service.unregisterApp().execute()
        }
        // Set before the request, so token holds the value even when the registration then fails.
        token = PushTokenManager(context).registerDevice()
        return service
            .registerApplication(branchId, token, Locale.getDefault().language)
            .execute()
            .body()!!
    }

    override fun getCacheKey(): String {
        return "registerApplication_$branchId"
    }
}
