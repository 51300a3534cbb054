package com.norneno.domain.repository.favorite

/**
 * The client's favourite foods, by food id.
 */
interface IFavoriteRepository {

    /**
     * Null until the favourites have been loaded.
     */
    val favorites: List<Int>?

    /**
     * Loads the favourites from the server; the callback runs when they arrive.
     */
    fun init()

    /**
     * Called whenever the favourites change; null stops the calls.
     */
    fun setFavoritesCallback(callback: (() -> Unit)?)

    /**
     * True when the food was not a favourite yet and now is.
     */
    fun addFavorite(id: Int): Boolean

    /**
     * True when the food was a favourite and no longer is.
     */
    fun deleteFavorite(id: Int): Boolean

    /**
     * True only when id is among favorites. In FavoriteRepository it is false while favorites is
     * null.
     */
    fun isFavorite(id: Int): Boolean
}
