/*
 * Keeps the last registered push token and app version code in a private SharedPreferences file
 * and sends RegisterApplicationCommand through the controller only when either of them changed.
 * The saved pair is written only after a response without the error flag, so a failed or error
 * response leaves the next run to try again.
 */
package com.norneno.domain.managers

import android.content.Context

import com.norneno.data.ws.response.SendStaticResponse
import com.norneno.domain.background.callback.BaseLoadCallback
import com.norneno.domain.command.RegisterApplicationCommand
import com.norneno.domain.controller.IController
import com.norneno.domain.utility.DomainUtils

private const val PREF_NAME = "StatisticManager"
private const val REG_ID = "registration_id"
private const val APP_VERSION = "app_version"

/**
 * Registers the push token of this device with the server once per token and application
 * version. Runs where the token may be fetched, off the main thread (FCM calls onNewToken there).
 */
class StatisticManager(private val context: Context, private val controller: IController) {

    private val preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE)

    fun run() {
        val token = PushTokenManager(context).registerDevice()
        // No token, no registration: nothing is sent or saved.
        if (token.isEmpty()) return
        val appVersion = DomainUtils.getCurrentAppVersionCode(context)
        // Skips when both match the saved pair; on the first run the null and -1 defaults never
        // equal a non-empty token or a real version code.
        if (token == preferences.getString(REG_ID, null) && appVersion == preferences.getInt(APP_VERSION, -1)) {
            return
        }
        val command = RegisterApplicationCommand(context, false)
        controller.execute(command, BaseLoadCallback<SendStaticResponse>().apply {
            setOnSuccess { response ->
                if (!response.isError) {
                    preferences.edit()
                        .putString(REG_ID, command.token)
                        .putInt(APP_VERSION, appVersion)
                        .apply()
                }
            }
            setOnError { CrashlyticsManager.logThrowable(it) }
        })
    }
}
