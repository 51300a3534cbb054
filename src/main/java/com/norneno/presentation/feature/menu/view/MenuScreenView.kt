/*
 * The menu screen, implementing MenuView. categories holds the latest menu, and search mode is on
 * while searchGroup is visible. applySearchQuery rebuilds searchItems from categories, the query
 * and selectedLabel. It runs on search text changes, label taps, updateItems and closing the
 * search. Both adapters stay null until the presenter calls initAdapter and initSearchAdapter, so
 * calls made before that do nothing to them.
 */
package com.norneno.presentation.feature.menu.view

import android.content.Context
import android.support.annotation.AttrRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.SearchView
import android.util.AttributeSet
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.FrameLayout
import android.widget.TextView
import com.norneno.R
import com.norneno.data.dto.foods.CategoryFood
import com.norneno.data.dto.foods.Food
import com.norneno.data.dto.foods.Label
import com.norneno.domain.Basket
import com.norneno.domain.managers.PreOrderManager
import com.norneno.domain.managers.SumManager
import com.norneno.domain.repository.favorite.IFavoriteRepository
import com.norneno.domain.utility.CostFormatUtility
import com.norneno.extension.accentColor
import com.norneno.extension.bind
import com.norneno.extension.gone
import com.norneno.extension.setVisible
import com.norneno.extension.visible
import com.norneno.presentation.base.view.LinearLayoutManagerWithSmoothScroller
import com.norneno.presentation.feature.menu.adapter.LabelMenuAdapter
import com.norneno.presentation.feature.menu.adapter.MenuAdapter
import com.norneno.presentation.feature.menu.adapter.SearchMenuAdapter
import com.norneno.presentation.feature.menu.model.HeaderMenuModel

/**
 * Root of fragment_menu: the delivery header, the expandable category list, the search mode with
 * its label filter, and the basket button with the basket sum.
 */
class MenuScreenView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                               @AttrRes defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr), MenuView {

    private val headerView: HeaderMenuView by bind(R.id.menu_header)
    private val refreshLayout: SwipeRefreshLayout by bind(R.id.menu_swipe_refresh)
    private val menuList: RecyclerView by bind(R.id.menu_list)
    private val searchGroup: View by bind(R.id.menu_search_group)
    private val searchView: SearchView by bind(R.id.menu_search_view)
    private val searchClose: View by bind(R.id.menu_search_close)
    private val labelList: RecyclerView by bind(R.id.menu_search_labels)
    private val searchList: RecyclerView by bind(R.id.menu_search_list)
    private val errorView: View by bind(R.id.menu_error_view)
    private val progressView: View by bind(R.id.menu_progress)
    private val basketButton: TextView by bind(R.id.menu_basket_button)

    /**
     * Null until initAdapter. Every use goes through a safe call.
     */
    private var menuAdapter: MenuAdapter? = null
    private var searchAdapter: SearchMenuAdapter? = null
    /**
     * A chip tap stores its label, or null to clear it, and reruns the search with the current
     * text.
     */
    private val labelAdapter = LabelMenuAdapter { label ->
        selectedLabel = label
        applySearchQuery(searchView.query?.toString())
    }

    /**
     * Replaced by initSearchAdapter and updateItems, and read only by applySearchQuery.
     */
    private var categories: List<CategoryFood> = emptyList()
    /**
     * The same list object is handed to SearchMenuAdapter. It is cleared and refilled, never
     * reassigned.
     */
    private val searchItems = mutableListOf<Food>()
    private var selectedLabel: Label? = null
    private var searchExpandListener: ((Boolean) -> Unit)? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        // The main list uses the smooth-scrolling manager; the search lists use plain ones.
        menuList.layoutManager = LinearLayoutManagerWithSmoothScroller(context)
        searchList.layoutManager = LinearLayoutManager(context)
        labelList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        labelList.adapter = labelAdapter
        refreshLayout.setColorSchemeColors(context.accentColor)
        basketButton.setBackgroundColor(context.accentColor)

        // Keeps the search field expanded, not collapsed to an icon.
        searchView.setIconifiedByDefault(false)
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            // Submit filters and hides the keyboard. A text change only filters.
            override fun onQueryTextSubmit(query: String?): Boolean {
                applySearchQuery(query)
                hideKeyboard()
                return true
            }

            override fun onQueryTextChange(newText: String?): Boolean {
                applySearchQuery(newText)
                return true
            }
        })
        // The close button leaves search mode through showSearch(false), which also resets the
        // query and the label.
        searchClose.setOnClickListener { showSearch(false) }
    }

    override fun initSearchViewExpandListener(expandListener: (Boolean) -> Unit) {
        searchExpandListener = expandListener
    }

    /**
     * categories is set here as well, so search works before the first updateItems.
     */
    override fun initSearchAdapter(listener: FoodItemView.Listener, items: List<CategoryFood>, favoriteRepository: IFavoriteRepository) {
        categories = items
        searchAdapter = SearchMenuAdapter(listener, searchItems, favoriteRepository)
        searchList.adapter = searchAdapter
    }

    override fun updateSearchLabels(labels: List<Label>?) {
        labelAdapter.updateLabels(labels)
        // The label row is hidden when the adapter ends up with no labels.
        labelList.setVisible(labelAdapter.items.isNotEmpty())
    }

    /**
     * Shows the foods of all categories whose name contains the query and, when a label is
     * chosen, that carry the label. Foods met in several categories appear once.
     */
    override fun applySearchQuery(query: String?) {
        // Trimmed, so a query of spaces counts as empty.
        val text = query?.trim().orEmpty()
        val label = selectedLabel
        // For each category, takes its direct foods plus the foods of each sub-category, one level
        // deep. distinctBy keeps the first food seen for each id. When the text is not empty, a
        // food with a null name is dropped. Labels match by id.
        val foods = categories
                .flatMap { category -> (category.childList ?: emptyList()) + (category.parentList ?: emptyList()).flatMap { it.childList ?: emptyList() } }
                .distinctBy { it.id }
                .filter { food -> text.isEmpty() || food.name?.contains(text, ignoreCase = true) == true }
                .filter { food -> label == null || food.labels.any { it.id == label.id } }
        searchItems.clear()
        // Nothing is listed until a query or a label narrows the menu down.
        if (text.isNotEmpty() || label != null) searchItems.addAll(foods)
        // Does nothing before initSearchAdapter.
        searchAdapter?.notifyDataSetChanged()
    }

    /**
     * Returns early when the mode is unchanged, so the expand listener hears each change once.
     * Opening only focuses the field. Closing clears the query, the label, the results and the
     * keyboard.
     */
    override fun showSearch(show: Boolean) {
        if (show == searchOpen()) return
        searchGroup.setVisible(show)
        searchList.setVisible(show)
        refreshLayout.setVisible(!show)
        if (show) {
            searchView.requestFocus()
        } else {
            searchView.setQuery("", false)
            // The label is cleared before applySearchQuery(null), so with empty text and no label
            // the results end up empty.
            selectedLabel = null
            labelAdapter.unselectLabel()
            applySearchQuery(null)
            hideKeyboard()
        }
        // Called after the views have switched.
        searchExpandListener?.invoke(show)
    }

    /**
     * The visibility of searchGroup is the only record of search mode.
     */
    override fun searchOpen(): Boolean = searchGroup.visibility == View.VISIBLE

    /**
     * The main adapter always gets the new list. The search results are rebuilt only when
     * updateSearchItems is true.
     */
    override fun updateItems(items: List<CategoryFood>, updateSearchItems: Boolean) {
        categories = items
        menuAdapter?.updateList(items)
        if (updateSearchItems) applySearchQuery(searchView.query?.toString())
    }

    override fun collapseViews() {
        menuAdapter?.collapseViews()
    }

    override fun initAdapter(adapter: MenuAdapter?) {
        menuAdapter = adapter
        menuList.adapter = adapter
    }

    override fun updateAdapterMenu() {
        menuAdapter?.notifyDataSetChanged()
        // Both lists rebind, for example after basket counts change on the shared foods.
        searchAdapter?.notifyDataSetChanged()
    }

    /**
     * Each optional line has its show flag set only when its value is above 0, so a zero time,
     * cost or free-delivery sum hides that line.
     */
    override fun createHeader(preOrderManager: PreOrderManager) {
        val deliveryManager = preOrderManager.deliveryManager
        val deliveryInfo = deliveryManager.deliveryInfo
        headerView.populate(HeaderMenuModel(
                minSum = deliveryInfo.minSum,
                timeDelivery = deliveryManager.timeDelivery,
                isShowTimeDelivery = deliveryManager.timeDelivery > 0,
                deliveryCost = CostFormatUtility.instance.getFormattingString(deliveryInfo.deliveryCost),
                isShowingDeliveryCost = deliveryInfo.deliveryCost > 0,
                minSumFreeDelivery = deliveryInfo.minSumFreeDelivery,
                isShowingMinSumFreeDelivery = deliveryInfo.minSumFreeDelivery > 0
        ))
    }

    /**
     * A swipe and a tap on the error view run the same listener. A null listener makes both do
     * nothing.
     */
    override fun createRefreshListener(listener: (() -> Unit)?) {
        refreshLayout.setOnRefreshListener { listener?.invoke() }
        errorView.setOnClickListener { listener?.invoke() }
    }

    override fun createBasketButton(listener: (() -> Unit)?) {
        basketButton.setOnClickListener { listener?.invoke() }
    }

    /**
     * The button shows the count of positions and, when a sum manager is given, the basket sum;
     * it is hidden while the basket is empty.
     */
    override fun updateBasketButton(basket: Basket, sumManager: SumManager?) {
        // Adds the counts of all basket lines: lines with counts 2 and 3 give 5.
        val count = basket.items.sumOf { it.count }
        basketButton.text = if (sumManager != null) {
            context.getString(R.string.menu_basket_button_sum, count,
                    CostFormatUtility.instance.getFormattingString(sumManager.getBasketPrice(basket)))
        } else {
            context.getString(R.string.menu_basket_button, count)
        }
        // Visibility depends only on basket.isEmpty, not on the computed count.
        basketButton.setVisible(!basket.isEmpty)
    }

    override fun setRefresh(enable: Boolean) {
        refreshLayout.isRefreshing = enable
    }

    override fun showContentView() {
        errorView.gone()
        menuList.visible()
    }

    override fun showErrorView() {
        menuList.gone()
        errorView.visible()
    }

    override fun showProgress() {
        // A pull to refresh shows its own indicator.
        if (!refreshLayout.isRefreshing) progressView.visible()
    }

    /**
     * Stops both the overlay and the pull-to-refresh indicator.
     */
    override fun hideProgress() {
        progressView.gone()
        refreshLayout.isRefreshing = false
    }

    /**
     * Uses this view's window token. A missing service means the keyboard is left as it is.
     */
    private fun hideKeyboard() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)
                ?.hideSoftInputFromWindow(windowToken, 0)
    }
}
