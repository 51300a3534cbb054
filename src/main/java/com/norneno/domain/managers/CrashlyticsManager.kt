/*
 * Thin wrapper over the Crashlytics SDK that records non-fatal throwables and log lines, and sets
 * the custom keys and user identifier attached to crash reports; setAppName writes two keys at
 * once.
 */
package com.norneno.domain.managers

import com.crashlytics.android.Crashlytics

internal const val KEY_APP_NAME = "AppName"
internal const val KEY_COUNTRY = "Country"

object CrashlyticsManager {

    fun logThrowable(throwable: Throwable) {
        Crashlytics.logException(throwable)
    }

    fun logMessage(message: String) {
        Crashlytics.log(message)
    }

    fun setAppName(appName:String, country:String)
    {
        Crashlytics.setString(KEY_APP_NAME, appName)
        Crashlytics.setString(KEY_COUNTRY, country)
    }

    fun setUserId(userId:String)
    {
        Crashlytics.setUserIdentifier(userId)
    }
}
