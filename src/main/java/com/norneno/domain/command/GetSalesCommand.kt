/*
 * Fetches sales for the current branch and returns the response unchanged in every case, whether
 * it is cached, an error or fresh. The cache key holds only the branch id, so branch 2 gives
 * "getSales_2".
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.SalesResponse

import java.io.IOException

class GetSalesCommand internal constructor(context: Context) : AbsCommand<SalesResponse>(SalesResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): SalesResponse = with(
        createServiceForMainUrl()
            .getSales(getTimestampValue(), branchId)
            .execute()
            .body()!!
    ) {
        return when {
            !isCache && !isError -> this
            else -> this
        }
    }

    override fun getCacheKey(): String {
        return "getSales_$branchId"
    }



}
