/*
 * Binds a second-level category row so that the rows of a group join into one card. The position
 * type picks the background and the vertical margins: FIRST gets spacing above, LAST gets spacing
 * below, ALONE gets both and INSIDE gets neither. The side margins are always leftRightSpacing.
 * The spacing values come from the base holder.
 */
package com.norneno.presentation.feature.menu.view

import android.support.v7.widget.RecyclerView
import android.view.View

import com.norneno.R
import com.norneno.data.dto.foods.CategoryFood
import com.norneno.presentation.base.view.expandablerecycler.type.PositionType

class ParentViewHolder(private val view: View) : CategoryViewHolder(view) {

    override fun populate(categoryFood: CategoryFood, diffPositionType: PositionType, isLastElement: Boolean) {
        super.populate(categoryFood, diffPositionType, isLastElement)
        name.text = categoryFood.name
        // Stores the position type's string form on the row view as its tag.
        view.tag = diffPositionType.toString()

        // The cast needs RecyclerView.LayoutParams and throws if the container has another type.
        val params = container.layoutParams as RecyclerView.LayoutParams
        when (diffPositionType) {
            PositionType.FIRST -> {
                params.setMargins(leftRightSpacing, spacing, leftRightSpacing, 0)
                changeBackground(R.drawable.bg_menu_first)
            }
            PositionType.LAST -> {
                params.setMargins(leftRightSpacing, 0, leftRightSpacing, spacing)
                changeBackground(R.drawable.bg_menu_last)
            }
            PositionType.INSIDE -> {
                params.setMargins(leftRightSpacing, 0, leftRightSpacing, 0)
                changeBackground(R.drawable.bg_menu_inside)
            }
            PositionType.ALONE -> {
                params.setMargins(leftRightSpacing, spacing, leftRightSpacing, spacing)
                changeBackground(R.drawable.bg_menu_alone)
            }
        }
    }
}
