/*
 * Holds the client's favourite food ids in memory, loaded once by init through the controller, and
 * sends a copy of the whole list to the server after each add or delete that changes it. Items
 * added before the load answers go into a new local list, which the loaded list then replaces. The
 * callback runs only after a successful load.
 */
package com.norneno.domain.repository.favorite

import android.content.Context

import com.norneno.data.ws.response.FavoriteResponse
import com.norneno.data.ws.response.UpdateFavoriteResponse
import com.norneno.domain.background.callback.BaseLoadCallback
import com.norneno.domain.command.GetFavoriteItemsCommand
import com.norneno.domain.command.UpdateFavoriteItemsCommand
import com.norneno.domain.controller.IController
import com.norneno.domain.managers.CrashlyticsManager

/**
 * Keeps the favourites in memory and sends every change to the server; a failed send keeps the
 * local change, the next change sends the whole list again.
 */
class FavoriteRepository(private val context: Context, private val controller: IController) :
    IFavoriteRepository {

    private var items: MutableList<Int>? = null

    private var callback: (() -> Unit)? = null

    override val favorites: List<Int>?
        get() = items

    override fun init() {
        controller.execute(GetFavoriteItemsCommand(context), BaseLoadCallback<FavoriteResponse>().apply {
            setOnSuccess { response ->
                if (!response.isError) {
                    // Replaces any list that addFavorite started before the load finished.
                    items = response.favoriteItems.orEmpty().toMutableList()
                    callback?.invoke()
                }
            }
            setOnError { CrashlyticsManager.logThrowable(it) }
        })
    }

    override fun setFavoritesCallback(callback: (() -> Unit)?) {
        this.callback = callback
    }

    override fun addFavorite(id: Int): Boolean {
        // Before the load, adding starts an empty list, so isFavorite answers from it at once.
        val list = items ?: mutableListOf<Int>().also { items = it }
        if (list.contains(id)) return false
        list.add(id)
        send(list)
        return true
    }

    override fun deleteFavorite(id: Int): Boolean {
        // Nothing is loaded or added yet, so there is nothing to remove.
        val list = items ?: return false
        if (!list.remove(id)) return false
        send(list)
        return true
    }

    override fun isFavorite(id: Int): Boolean = items?.contains(id) == true

    private fun send(list: List<Int>) {
        // ArrayList copies the list, so later local changes do not alter the one being sent.
        controller.execute(UpdateFavoriteItemsCommand(context, ArrayList(list)), BaseLoadCallback<UpdateFavoriteResponse>().apply {
            // There is no success handler, so the local list stays as it is, whatever the server
            // answers.
            setOnError { CrashlyticsManager.logThrowable(it) }
        })
    }
}
