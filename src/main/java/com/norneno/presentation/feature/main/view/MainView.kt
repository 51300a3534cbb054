/*
 * Contract for a main screen, extending IProgress: it tracks the current menu type, switches
 * between content and error views, builds and fills the left menu, and opens, closes or queries
 * drawers by gravity.
 */
package com.norneno.presentation.feature.main.view

import android.support.v4.app.FragmentManager
import com.norneno.data.dto.leftmenu.LeftMenuItem
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.dto.locations.District
import com.norneno.presentation.base.fragment.BaseMainFragment
import com.norneno.presentation.base.view.IProgress

interface MainView : IProgress {

    /**
     * Get current menu type.
     */
    fun getCurrentType(): MenuTypeItem?

    /**
     * Set current menu type
     */
    fun setCurrentType(type: MenuTypeItem): Boolean

    fun showContent()

    fun showErrorView()

    fun initLeftMenu(district: District, changeLocations: () -> Unit)

    /**
     * Listener to menu item selection.
     */
    fun initLeftMenuListener(createFragment: (MenuTypeItem) -> BaseMainFragment, fragmentTag: (MenuTypeItem) -> String, fragmentManager: FragmentManager)

    fun addLeftMenuItems(leftMenuItems: List<LeftMenuItem>)

    fun isEmptyLeftMenu(): Boolean

    fun updateLeftMenuHeader()

    fun isDrawerOpen(gravity: Int): Boolean

    fun closeDrawers()

    fun openDrawer(gravity: Int)
}
