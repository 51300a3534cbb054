/*
 * Fetches the client's saved addresses from the main service for the current branch and saved
 * city. It caches the answer under a key built from both, so each branch and city pair has its own
 * entry.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.pref.LocationPref
import com.norneno.data.ws.response.AddressesResponse

import java.io.IOException

import javax.inject.Inject

/**
 * The saved addresses of the client in the chosen city.
 */
class GetAddressesCommand @Inject constructor(context: Context) :
    AbsCommand<AddressesResponse>(AddressesResponse::class.java, context) {

    /**
     * Read anew on every use, so a city saved later in LocationPref reaches the request and the
     * key at once. The value is -1 when no city is saved.
     */
    private val cityId: Int
        get() = LocationPref.city?.id ?: -1

    @Throws(IOException::class)
    override fun execute(): AddressesResponse {
        return createServiceForMainUrl()
            .getAddresses(getTimestampValue(), branchId, cityId)
            .execute()
            .body()!!
    }

    override fun getCacheKey(): String {
        return "getAddresses_$branchId" + "_cityId_$cityId"
    }
}
