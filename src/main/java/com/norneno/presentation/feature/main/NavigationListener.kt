/*
 * Lets a screen switch the host's visible section by MenuTypeItem.
 */
package com.norneno.presentation.feature.main

import com.norneno.data.dto.leftmenu.MenuTypeItem

interface NavigationListener {
    fun setCurrentItem(typeItem: MenuTypeItem)
}
