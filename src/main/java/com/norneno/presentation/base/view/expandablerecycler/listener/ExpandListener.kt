/*
 * Callbacks with no arguments that a view uses to report that it has collapsed or expanded.
 */
package com.norneno.presentation.base.view.expandablerecycler.listener

interface ExpandListener {
    fun onViewCollapsed()
    fun onViewExpanded()
}
