/*
 * Fetches the about information for the chosen branch and district, and sends the time of the kept
 * answer so the server can reply with isCache instead of content.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.AboutResponse

import java.io.IOException

import javax.inject.Inject

class GetAboutCommand @Inject constructor(context: Context) :
    AbsCommand<AboutResponse>(AboutResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): AboutResponse {
        // With nothing kept the timestamp is 0, which asks for the full answer.
        return createServiceForMainUrl()
            .getAbout(getTimestampValue(), branchId, districtId)
            .execute()
            .body()!!
    }

    // One cache entry per branch and district, for example "getAbout_5_districtId_7".
    override fun getCacheKey(): String {
        return "getAbout_$branchId" + "_districtId_$districtId"
    }
}
