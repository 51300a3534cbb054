/*
 * Shows the user's order history as a paged list with pull-to-refresh, an empty-state image and a
 * way into each order's details. onViewCreated wires the views and adapter, then loadFirstItems
 * fetches the first page through norneNoController. After that, the endless adapter wrapper calls
 * loadMoreItem with an order to fetch each later page. Every loaded page is also added to the
 * shared OrderContainer, which is cleared on refresh and in onDestroyView. The fragment acts as
 * the progress view for the first-page load only.
 */
package com.norneno.presentation.feature.history.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.annotation.StringRes
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.norneno.R
import com.norneno.analytics.eventprovider.EmptyScreenEvents
import com.norneno.analytics.eventprovider.OrderEvents
import com.norneno.data.dto.history.Order
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.pref.SettingsPref
import com.norneno.data.ws.response.OrderHistoryResponse
import com.norneno.domain.background.callback.ErrorLoadCallback
import com.norneno.domain.command.GetOrderHistoryCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.domain.exception.NoInternetException
import com.norneno.extension.emptyOrderIcon
import com.norneno.extension.accentColor
import com.norneno.extension.showDialog
import com.norneno.extension.visible
import com.norneno.extension.gone
import com.norneno.extension.setVisible
import com.norneno.presentation.base.adapter.NorneNoLinearLayoutManager
import com.norneno.presentation.base.dialog.okButton
import com.norneno.presentation.base.fragment.BaseMainFragment
import com.norneno.presentation.base.view.IProgress
import com.norneno.presentation.base.view.LoadingItemView
import com.norneno.presentation.feature.history.activity.HistoryOrderDetailsActivity
import com.norneno.presentation.feature.history.adapter.HistoryOrderAdapter
import com.norneno.presentation.feature.history.manager.OrderContainer
import com.norneno.uikit.endlesslist.EndlessAdapterWrapper
import com.norneno.uikit.endlesslist.LoadingStatusHolder
import com.sdsmdg.harjot.vectormaster.VectorMasterDrawable

/**
 * Lets onActivityResult tell results from the order details screen apart from other results.
 */
private const val REQUEST_CODE_HISTORY_DETAILS_ORDER = 128

class HistoryListFragment : BaseMainFragment(), IProgress {

    private lateinit var recyclerView: RecyclerView

    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    private lateinit var emptyImage: ImageView

    private lateinit var progressView: View

    /**
     * Wraps HistoryOrderAdapter with a loading row; its visibleThreshold is used as the page size
     * for both first and later loads.
     */
    private lateinit var adapterWrapper: EndlessAdapterWrapper<Order, RecyclerView.ViewHolder>

    companion object {
        val TAG = "HistoryListFragment"
        // Key read from the details screen's result intent to choose which menu item to switch to.
        val EXTRA_MENU_ITEM = "EXTRA_MENU_ITEM"

        fun newInstance() = HistoryListFragment()
    }

    override fun getTitleResId(context: Context) = R.string.title_order_history

    override fun injectDi(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        findViews(view)

        swipeRefreshLayout.setColorSchemeColors(context.accentColor)
        val linearLayoutManager = NorneNoLinearLayoutManager(context)
        recyclerView.layoutManager = linearLayoutManager
        // Pull-to-refresh works only while the first item is fully visible. For example, if the
        // list is scrolled so that item 3 is the first fully visible item, the refresh gesture is
        // disabled.
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                swipeRefreshLayout.isEnabled = linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0
            }
        })
        // Clearing both the adapter and OrderContainer before reloading keeps the old orders from
        // being added a second time alongside the new first page.
        swipeRefreshLayout.setOnRefreshListener {
            OrderEvents.updateHistory()

            adapterWrapper.clearAll()
            OrderContainer.clear()

            loadFirstItems()
        }

        val adapter = HistoryOrderAdapter()
        adapter.listener = { goToDetails(it) }
        val inflater = LayoutInflater.from(activity)
        val itemLoadingView = inflater.inflate(R.layout.list_item_loading, recyclerView, false) as LoadingItemView
        val loader = LoadingStatusHolder(itemLoadingView)
        adapterWrapper = EndlessAdapterWrapper(adapter, recyclerView, loader)
        adapterWrapper.setOnLoadMoreListener { loadMoreItem(it) }
        recyclerView.adapter = adapterWrapper

        // The "path_order_button" path of the empty-state vector is tinted with the accent color;
        // the safe call leaves the drawable untinted if no path has that name.
        val emptyOrderIcon = SettingsPref.activityField.emptyOrderIcon
        val vectorMasterDrawable = VectorMasterDrawable(context, emptyOrderIcon)
        val button = vectorMasterDrawable.getPathModelByName("path_order_button")
        button?.fillColor = context.accentColor
        emptyImage.setImageDrawable(vectorMasterDrawable)
        // Tapping the empty-state image switches the main navigation to the menu.
        emptyImage.setOnClickListener {
            EmptyScreenEvents.goToMenuFromHistory()
            navigationListener?.setCurrentItem(MenuTypeItem.MENU)
        }

        loadFirstItems()
    }

    private fun findViews(view: View) {
        swipeRefreshLayout = view.findViewById(R.id.history_swipe_refresh_layout)
        recyclerView = view.findViewById(R.id.history_order_list)
        emptyImage = view.findViewById(R.id.empty_image_history)
        progressView = view.findViewById(R.id.progress_view)
    }

    private fun goToDetails(item: Order) {
        HistoryOrderDetailsActivity.startActivityForResult(this, item.id, REQUEST_CODE_HISTORY_DETAILS_ORDER)
    }

    /**
     * The first page is requested with null where later pages pass an order id, and with
     * visibleThreshold as the limit. When the result has no orders, the whole refresh layout is
     * hidden and the empty image is shown in its place.
     */
    private fun loadFirstItems() {
        adapterWrapper.clearAll()

        val limit = adapterWrapper.visibleThreshold
        val command = GetOrderHistoryCommand(context, null, limit)
        val callback = ErrorLoadCallback<OrderHistoryResponse>(activityNotNull)
        callback.setProgress(this)
        callback.setOnPreExecute {
            recyclerView.visible()
            emptyImage.gone()
        }
        // Only NoInternetException gets a dialog and the empty image. Any other error leaves the
        // views as the pre-execute step set them.
        callback.setOnError {
            when (it) {
                is NoInternetException -> showErrorDialog(R.string.error_loading_history)
            }
        }
        callback.setOnSuccess { history ->
            val hasOrders = history.orders!!.isNotEmpty()
            swipeRefreshLayout.setVisible(hasOrders)
            if (hasOrders) {
                OrderContainer.addItems(history.orders)
                adapterWrapper.addFirstItems(history.orders)
            } else {
                showEmptyImage()
            }
        }
        norneNoController.execute(command, callback)
    }

    /**
     * A null item means there is no order to page from, so the wrapper is told the last item is
     * loaded and no request is made. Otherwise the given order's id replaces the null used for the
     * first page, with the same limit.
     */
    private fun loadMoreItem(item: Order?) {
        if (item == null) {
            adapterWrapper.setLastItemLoaded(true)
            return
        }

        val limit = adapterWrapper.visibleThreshold
        val command = GetOrderHistoryCommand(activityNotNull, item.id, limit)
        val callback = ErrorLoadCallback<OrderHistoryResponse>(activityNotNull)
        // During paging, a missing connection shows an inline error in the loading row rather than
        // a dialog, so the orders already shown stay visible.
        callback.setOnError {
            when (it) {
                is NoInternetException -> {
                    adapterWrapper.setLoadingError(getString(R.string.error_loading))
                }
            }
        }
        callback.setOnSuccess { history ->
            OrderContainer.addItems(history.orders)
            adapterWrapper.addOldItems(history.orders)
        }

        norneNoController.execute(command, callback)
    }

    /**
     * After the dialog, the empty image replaces the list so the screen is not left blank.
     */
    private fun showErrorDialog(@StringRes stringRes: Int) {
        context.showDialog(stringRes) {
            okButton {}
        }
        showEmptyImage()
    }

    private fun showEmptyImage() {
        recyclerView.gone()
        emptyImage.setVisible(true)
        emptyImage.visible()
    }

    override fun showProgress() {
        progressView.visible()
    }

    override fun hideProgress() {
        // Ends the swipe spinner as well, so a refresh started by pull-to-refresh stops animating
        // when its first-page load finishes.
        if (swipeRefreshLayout.isRefreshing) {
            swipeRefreshLayout.isRefreshing = false
        }
        progressView.gone()
    }

    /**
     * A RESULT_OK from order details switches navigation to the menu item in EXTRA_MENU_ITEM. It
     * falls back to BASKET when there is no intent, no extra, or the extra is not a MenuTypeItem.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == REQUEST_CODE_HISTORY_DETAILS_ORDER && resultCode == Activity.RESULT_OK -> {
                val type = data?.getSerializableExtra(EXTRA_MENU_ITEM) as? MenuTypeItem ?: MenuTypeItem.BASKET
                navigationListener?.setCurrentItem(type)
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Keeps OrderContainer from holding orders after the list that showed them is gone; the next
     * view reloads from the first page.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        OrderContainer.clear()
    }
}
