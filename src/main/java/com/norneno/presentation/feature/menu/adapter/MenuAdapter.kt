/*
 * Adapts a three-level expandable menu, with CategoryFood at the grandparent and parent levels and
 * Food as children, all created and bound through ExpandableRecyclerAdapter's hooks. Both category
 * levels inflate the same layout but get different holder classes, while children use
 * FoodMenuViewHolder around a FoodItemView. Each food bind asks favoriteRepository for the item's
 * favorite state and passes listener on to the row.
 */
package com.norneno.presentation.feature.menu.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.norneno.R
import com.norneno.data.dto.foods.CategoryFood
import com.norneno.data.dto.foods.Food
import com.norneno.domain.repository.favorite.IFavoriteRepository
import com.norneno.presentation.base.view.expandablerecycler.ExpandableRecyclerAdapter
import com.norneno.presentation.base.view.expandablerecycler.type.MarginType
import com.norneno.presentation.base.view.expandablerecycler.type.PositionType
import com.norneno.presentation.feature.menu.view.CategoryViewHolder
import com.norneno.presentation.feature.menu.view.FoodItemView
import com.norneno.presentation.feature.menu.view.GrandParentViewHolder
import com.norneno.presentation.feature.menu.view.ParentViewHolder

class MenuAdapter(
        var listener: FoodItemView.Listener,
        var favoriteRepository: IFavoriteRepository
) : ExpandableRecyclerAdapter<Food, CategoryFood, CategoryFood, CategoryViewHolder, CategoryViewHolder>() {

    override fun onCreateDiffGrandParentViewHolder(parent: ViewGroup, viewType: Int): GrandParentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_category_menu, parent, false)
        return GrandParentViewHolder(view)
    }

    override fun onCreateDiffParentViewHolder(parent: ViewGroup, viewType: Int): ParentViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_category_menu, parent, false)
        return ParentViewHolder(view)
    }

    override fun onCreateDiffChildViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_child, parent, false)
        return FoodMenuViewHolder(view)
    }

    override fun onBindDiffGrandParentViewHolder(holder: CategoryViewHolder, position: Int, item: CategoryFood?, positionType: PositionType) {
        if (item != null) {
            // Only the grandparent bind passes a last-row flag, true when this row sits at
            // itemCount - 1, e.g. position 9 of 10 items.
            holder.populate(item, positionType, position == itemCount - 1)
        }
    }

    override fun onBindDiffParentViewHolder(holder: CategoryViewHolder, position: Int, item: CategoryFood?, positionType: PositionType) {
        if (item != null) {
            // Parent rows get no last-row flag; at all three levels a null item skips binding, so
            // the holder is left as it was.
            holder.populate(item, positionType)
        }
    }

    /**
     * The cast holds because onCreateDiffChildViewHolder returns a FoodMenuViewHolder for every
     * child.
     */
    override fun onBindDiffChildViewHolder(holder: RecyclerView.ViewHolder, position: Int, item: Food?, positionType: PositionType, marginType: MarginType) {
        if (item != null) {
            (holder as FoodMenuViewHolder).populate(item, positionType, marginType)
        }
    }

    inner class FoodMenuViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * The list_item_child root must be a FoodItemView, otherwise the cast throws when the
         * holder is created.
         */
        private val foodItemView: FoodItemView = itemView as FoodItemView

        fun populate(item: Food, positionType: PositionType, marginType: MarginType) {
            // Favorite state is read from the repository on every bind, and the last-row flag uses
            // adapterPosition rather than the bind position.
            foodItemView.populate(item, listener, positionType, marginType,
                    adapterPosition == itemCount - 1, favoriteRepository.isFavorite(item.id))
        }
    }
}
