/*
 * Computes layout hints for a flat list of wrapped tree items by comparing each item with its
 * neighbours. mapPosition stores a PositionType in every wrapper, so that consecutive items
 * sharing both level and customType form runs. mapMargin then reads those stored values for one
 * index. mapPosition must therefore run on the list in its current order before any margin is
 * requested.
 */
package com.norneno.presentation.base.view.expandablerecycler.mapper

import com.norneno.presentation.base.view.expandablerecycler.model.ExpandableWrapper
import com.norneno.presentation.base.view.expandablerecycler.model.IChild
import com.norneno.presentation.base.view.expandablerecycler.model.IGrandParent
import com.norneno.presentation.base.view.expandablerecycler.model.IParent
import com.norneno.presentation.base.view.expandablerecycler.type.ExpandableType
import com.norneno.presentation.base.view.expandablerecycler.type.MarginType
import com.norneno.presentation.base.view.expandablerecycler.type.PositionType

object ExpandMapper {

    /**
     * Mutates the wrappers in place, and later checks override earlier ones. Example with levels
     * GP, P, P, P, C and equal customType: GP becomes ALONE, the first P becomes FIRST, the middle
     * P becomes INSIDE, the third P becomes LAST, and C becomes ALONE.
     */
    fun <C : IChild, P : IParent<C>, GP : IGrandParent<P, C>> mapPosition(items: List<ExpandableWrapper<C, P, GP>>) {
        items.forEachIndexed { index, expandable ->
            val preItem = if (index >= 1) items[index - 1] else null
            val nextItem = if (index < items.size - 1) items[index + 1] else null
            // A run starts at the head of the list or where level or customType differs from the
            // previous item.
            if (preItem == null
                    || (preItem.diffExpandableType != expandable.diffExpandableType)
                    || (preItem.customType != expandable.customType)) {
                expandable.diffPositionType = PositionType.FIRST
            }
            // Only an item just marked FIRST can become ALONE, so a run of one item is both its
            // start and its end.
            if ((nextItem == null
                            || (nextItem.diffExpandableType != expandable.diffExpandableType)
                            || (nextItem.customType != expandable.customType))
                    && expandable.diffPositionType == PositionType.FIRST) {
                expandable.diffPositionType = PositionType.ALONE
            }
            // Both neighbours must exist and match, so neither end of the list can become INSIDE.
            if (preItem != null
                    && nextItem != null
                    && (preItem.diffExpandableType == expandable.diffExpandableType)
                    && (nextItem.diffExpandableType == expandable.diffExpandableType)
                    && (nextItem.customType == expandable.customType)
                    && (preItem.customType == expandable.customType)) {
                expandable.diffPositionType = PositionType.INSIDE
            }
            // A matching predecessor followed by a changed or missing successor closes the run;
            // this also replaces a FIRST or ALONE value left from an earlier call.
            if (preItem != null
                    && (preItem.diffExpandableType == expandable.diffExpandableType)
                    && (preItem.customType == expandable.customType)
                    && (nextItem == null
                            || (nextItem.diffExpandableType != expandable.diffExpandableType)
                            || (expandable.customType != nextItem.customType))) {
                expandable.diffPositionType = PositionType.LAST
            }
        }
    }

    /**
     * Position must be within bounds. An INSIDE item gets NORMAL, and any other item at either end
     * of the list gets LARGE. In GP, P, P, P, C, the first P (FIRST after a grandparent) gets
     * LARGE.
     */
    fun <C : IChild, P : IParent<C>, GP : IGrandParent<P, C>> mapMargin(position: Int,
                                                                        items: List<ExpandableWrapper<C, P, GP>>): MarginType {
        val preItem = if (position >= 1) items[position - 1] else null
        val nextItem = if (position < items.size - 1) items[position + 1] else null

        val nowItem = items[position]
        return when {
            nowItem.diffPositionType == PositionType.INSIDE -> MarginType.NORMAL
            // An ALONE item between mixed levels, such as a grandparent before and a parent after,
            // matches no branch and gets NORMAL.
            preItem != null && nextItem != null -> when {
                nowItem.diffPositionType == PositionType.ALONE
                        && preItem.diffExpandableType == ExpandableType.GRANDPARENT
                        && nextItem.diffExpandableType == ExpandableType.GRANDPARENT -> MarginType.LARGE
                nowItem.diffPositionType == PositionType.ALONE
                        && preItem.diffExpandableType == ExpandableType.PARENT
                        && nextItem.diffExpandableType == ExpandableType.PARENT -> MarginType.NONE
                (nowItem.diffPositionType == PositionType.FIRST
                        && preItem.diffExpandableType == ExpandableType.GRANDPARENT)
                        || (nowItem.diffPositionType == PositionType.LAST
                        && nextItem.diffExpandableType == ExpandableType.GRANDPARENT) -> MarginType.LARGE
                (nowItem.diffPositionType == PositionType.FIRST
                        && preItem.diffExpandableType == ExpandableType.PARENT)
                        || (nowItem.diffPositionType == PositionType.LAST
                        && nextItem.diffExpandableType == ExpandableType.PARENT) -> MarginType.NONE
                else -> MarginType.NORMAL
            }
            else -> MarginType.LARGE
        }
    }
}
