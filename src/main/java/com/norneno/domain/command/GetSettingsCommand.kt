package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.SettingsResponse

import java.io.IOException

import javax.inject.Inject

class GetSettingsCommand @Inject constructor(context: Context) :
    AbsCommand<SettingsResponse>(SettingsResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): SettingsResponse {
        return createServiceForMainUrl()
            .getSettings()
            .execute()
            .body()!!
    }

    override fun getCacheKey(): String {
        return "getSettings"
    }
}
