/*
 * Sends the whole list of favourite item ids for the current branch to the main service in one
 * JSON body, then returns the server's answer.
 */
package com.norneno.domain.command

import android.content.Context

import com.norneno.data.ws.response.UpdateFavoriteResponse
import com.google.gson.JsonArray
import com.google.gson.JsonObject

import java.io.IOException

/**
 * Replaces the client's favourite foods in the chosen branch with the given ids.
 */
class UpdateFavoriteItemsCommand(context: Context, private val favorites: List<Int>) :
    AbsCommand<UpdateFavoriteResponse>(UpdateFavoriteResponse::class.java, context) {

    @Throws(IOException::class)
    override fun execute(): UpdateFavoriteResponse {
        val items = JsonArray()
        favorites.forEach { items.add(it) }
        // For branch 12 and favourites 3 and 7, the body is {"branch_id": 12, "items": [3, 7]}. An
        // empty list sends an empty items array.
        val body = JsonObject()
        body.addProperty("branch_id", branchId)
        body.add("items", items)
        return createServiceForMainUrl()
            .updateFavoriteItems(body)
            .execute()
            .body()!!
    }

    override fun getCacheKey(): String {
        return "updateFavoriteItems_$branchId"
    }
}
