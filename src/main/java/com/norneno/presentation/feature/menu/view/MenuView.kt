/*
 * Declares what the menu screen must offer to the code that drives it: search setup and queries,
 * the category list and its adapter, the header, pull-to-refresh, the basket button, and switching
 * between content and error states. Progress display comes from IProgress.
 */
package com.norneno.presentation.feature.menu.view

import com.norneno.data.dto.foods.CategoryFood
import com.norneno.data.dto.foods.Label
import com.norneno.domain.Basket
import com.norneno.domain.managers.PreOrderManager
import com.norneno.domain.managers.SumManager
import com.norneno.domain.repository.favorite.IFavoriteRepository
import com.norneno.presentation.base.view.IProgress
import com.norneno.presentation.feature.menu.adapter.MenuAdapter

interface MenuView : IProgress {

    fun initSearchViewExpandListener(expandListener: (Boolean) -> Unit)

    fun initSearchAdapter(listener: FoodItemView.Listener, items: List<CategoryFood>, favoriteRepository: IFavoriteRepository)

    fun updateSearchLabels(labels: List<Label>?)

    fun applySearchQuery(query: String?)

    fun showSearch(show: Boolean)

    fun searchOpen(): Boolean

    /**
     * When the caller omits updateSearchItems, it is true.
     */
    fun updateItems(items: List<CategoryFood>, updateSearchItems: Boolean = true)


    fun collapseViews()

    fun initAdapter(adapter: MenuAdapter?)

    fun updateAdapterMenu()

    fun createHeader(preOrderManager: PreOrderManager)

    /**
     * Callers may pass null instead of a listener here and for the basket button.
     */
    fun createRefreshListener(listener: (() -> Unit)?)

    fun createBasketButton(listener: (() -> Unit)?)

    fun updateBasketButton(basket: Basket, sumManager: SumManager?)

    fun setRefresh(enable: Boolean)

    fun showContentView()

    fun showErrorView()
}
