/*
 * Binds a top-level category row, choosing its background drawable and bottom margin from the
 * row's position type in its group, whether it sits at adapter position 0, whether it is expanded
 * and whether the category is custom. The base populate runs first, then the first `when` sets the
 * background and sometimes the margin. A second pass then sets the bottom margin from
 * isLastElement, except for collapsed custom categories, which keep the margin chosen earlier.
 */
package com.norneno.presentation.feature.menu.view

import android.view.View
import android.view.ViewGroup

import com.norneno.R
import com.norneno.data.dto.foods.CategoryFood
import com.norneno.extension.setVisible
import com.norneno.presentation.base.view.expandablerecycler.type.PositionType

class GrandParentViewHolder(itemView: View) : CategoryViewHolder(itemView) {

    /**
     * Half spacing goes under the last element; full spacing separates collapsed custom
     * categories.
     */
    protected val itemSpacingHalf = itemView.context.resources.getDimensionPixelSize(R.dimen.menu_item_spacing_half)
    protected val itemSpacing = itemView.context.resources.getDimensionPixelSize(R.dimen.menu_item_spacing)

    override fun populate(categoryFood: CategoryFood, diffPositionType: PositionType, isLastElement: Boolean) {
        super.populate(categoryFood, diffPositionType, isLastElement)

        name.text = categoryFood.name
        // Only the row at adapter position 0 shows the top divider.
        topDivider.setVisible(adapterPosition == 0)

        when {
            // A FIRST row at position 0 skips this case and every later one, so it falls to the
            // else branch and gets the inside background.
            diffPositionType == PositionType.FIRST && adapterPosition != 0 -> changeBackground(R.drawable.bg_menu_grand_parent_top)
            diffPositionType == PositionType.ALONE && isExpanded -> changeBackground(R.drawable.bg_menu_grand_parent_bot)
            // A collapsed custom category at position 0 uses the bottom background, while the same
            // row elsewhere uses the alone background; both get full spacing below.
            diffPositionType == PositionType.ALONE && !isExpanded && categoryFood.customCategory && adapterPosition == 0 -> {
                changeBackground(R.drawable.bg_menu_grand_parent_bot)
                (container.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = itemSpacing
            }
            diffPositionType == PositionType.ALONE && !isExpanded && categoryFood.customCategory && adapterPosition != 0 -> {
                changeBackground(R.drawable.bg_menu_grand_parent_alone)
                (container.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = itemSpacing
            }
            // Reached only by an ALONE row that is collapsed and not custom.
            diffPositionType == PositionType.ALONE -> changeBackground(R.drawable.bg_menu_grand_parent_alone)
            diffPositionType == PositionType.LAST && (categoryFood.customCategory.not() || isExpanded) ->
                changeBackground(R.drawable.bg_menu_grand_parent_bot)
            // Reached only by a collapsed custom LAST row, because the case above takes every
            // other LAST row.
            diffPositionType == PositionType.LAST && categoryFood.customCategory -> {
                changeBackground(R.drawable.bg_menu_grand_parent_bot)
                (container.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = itemSpacing
            }
            else -> {
                // Covers INSIDE rows and FIRST rows at position 0, clearing the padding and the
                // bottom margin.
                container.setPadding(0, 0, 0, 0)
                changeBackground(R.drawable.bg_menu_grand_parent_inside)
                (container.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = 0
            }
        }

        // Returning here keeps the full spacing set above for collapsed custom categories.
        if (categoryFood.customCategory && !isExpanded) return

        when {
            isLastElement -> (container.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = itemSpacingHalf
            !isLastElement -> (container.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin = 0
        }
    }
}
