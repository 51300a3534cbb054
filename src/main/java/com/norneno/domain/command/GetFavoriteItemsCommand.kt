/*
 * Asks the main service for the ids of the favourite items in the current branch. The answer is
 * cached under a key that holds only the branch id, so every call in one branch shares that entry.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.FavoriteResponse

import java.io.IOException

/**
 * The ids of the client's favourite foods in the chosen branch.
 */
class GetFavoriteItemsCommand(context: Context) :
    AbsCommand<FavoriteResponse>(FavoriteResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): FavoriteResponse {
        return createServiceForMainUrl()
            .getFavoriteItems(branchId)
            .execute()
            .body()!!
    }

    override fun getCacheKey(): String {
        return "getFavoriteItems_$branchId"
    }
}
