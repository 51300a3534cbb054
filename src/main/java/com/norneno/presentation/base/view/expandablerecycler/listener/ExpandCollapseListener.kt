/*
 * Callbacks that report the list position and tree level of an item when it expands or collapses.
 */
package com.norneno.presentation.base.view.expandablerecycler.listener

import com.norneno.presentation.base.view.expandablerecycler.type.ExpandableType

interface ExpandCollapseListener {
    fun onExpanded(position: Int, type: ExpandableType)
    fun onCollapsed(position: Int, type: ExpandableType)
}
