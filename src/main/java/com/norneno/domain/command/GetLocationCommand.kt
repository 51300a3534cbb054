package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.LocationsResponse

import java.io.IOException

/**
 * Countries, cities and districts; asked from the fixed point zone, not the chosen location.
 */
class GetLocationCommand(context: Context) :
    AbsCommand<LocationsResponse>(LocationsResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): LocationsResponse {
        return createServiceForLocationsUrl()
            .getLocations(getTimestampValue())
            .execute()
            .body()!!
    }

    /**
     * One fixed key with no branch or location in it, as the list is asked from the fixed zone.
     */
    override fun getCacheKey(): String {
        return "getLocations"
    }
}
