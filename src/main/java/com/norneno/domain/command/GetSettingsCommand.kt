/*
 * Loads the app settings from the main service. When the answer is not an error, it copies the
 * accent colour, and the activity field if present, into SettingsPref, then returns the same
 * response.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.pref.SettingsPref
import com.norneno.data.ws.response.SettingsResponse

import java.io.IOException

import javax.inject.Inject

class GetSettingsCommand @Inject constructor(context: Context) :
    AbsCommand<SettingsResponse>(SettingsResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): SettingsResponse = with(
        createServiceForMainUrl().getSettings().execute().body()!!
    ) {
        // Kept for the accent colour (ThemeUtils) and the titles of the kind of goods sold.
        if (!isError) {
            SettingsPref.colorAccent = colorAccent
            // A null activity field leaves the value already saved in SettingsPref in place rather
            // than clearing it.
            activityField?.let { SettingsPref.activityField = it }
        }
        return this
    }

    override fun getCacheKey(): String {
        return "getSettings"
    }
}
