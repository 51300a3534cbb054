/*
 * Fetches the Firebase Instance ID token for push messages under PUSH_SENDER_ID and the FCM scope.
 * When Google Play Services are unavailable, or the token call throws, it returns an empty string
 * and the exception goes to Crashlytics.
 */
package com.norneno.domain.managers

import android.content.Context

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.firebase.iid.FirebaseInstanceId

private const val PUSH_SENDER_ID = "YOUR_PUSH_SENDER_ID"

class PushTokenManager(private val context: Context) {

    fun registerDevice(): String {
        if (!isExistsPlayServices())
            return ""

        return try {
            FirebaseInstanceId.getInstance().getToken(PUSH_SENDER_ID, "FCM")
        } catch (e: Exception) {
            CrashlyticsManager.logThrowable(e)
            ""
        }

    }

    private fun isExistsPlayServices(): Boolean {
        return GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
    }


}
