/*
 * Shows a flat list of Food search results with the same row layout and FoodItemView as the menu,
 * deriving each row's position and margin type from its index.
 */
package com.norneno.presentation.feature.menu.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norneno.R
import com.norneno.data.dto.foods.Food
import com.norneno.domain.repository.favorite.IFavoriteRepository
import com.norneno.presentation.base.view.expandablerecycler.type.MarginType
import com.norneno.presentation.base.view.expandablerecycler.type.PositionType
import com.norneno.presentation.feature.menu.view.FoodItemView
import com.norneno.uikit.recyclerlist.RecyclerListAdapter

class SearchMenuAdapter(
        var listener: FoodItemView.Listener,
        items: MutableList<Food>,
        var favoriteRepository: IFavoriteRepository

) : RecyclerListAdapter<Food, SearchMenuAdapter.SearchViewHolder>(items) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            SearchViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_child, parent, false))

    /**
     * Position 0 is checked first, so three items give FIRST, INSIDE, LAST with margins LARGE,
     * NORMAL, LARGE, while a single item gets FIRST and LARGE; a null holder is ignored.
     */
    override fun onBindCustomViewHolder(holder: SearchViewHolder?, position: Int) {
        holder?.populate(getItem(position), when (position) {
            0 -> PositionType.FIRST
            itemCount - 1 -> PositionType.LAST
            else -> PositionType.INSIDE
        }, when (position) {
            0 -> MarginType.LARGE
            itemCount - 1 -> MarginType.LARGE
            else -> MarginType.NORMAL
        })
    }

    inner class SearchViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The cast throws if the inflated root is not a FoodItemView.
         */
        private val foodItemView: FoodItemView = itemView as FoodItemView

        fun populate(item: Food, positionType: PositionType, marginType: MarginType) {
            // Favorite state is looked up on every bind, and the last-row flag uses
            // adapterPosition, not the position passed to onBindCustomViewHolder.
            foodItemView.populate(item, listener, positionType, marginType,
                    adapterPosition == itemCount - 1, favoriteRepository.isFavorite(item.id))
        }
    }
}
