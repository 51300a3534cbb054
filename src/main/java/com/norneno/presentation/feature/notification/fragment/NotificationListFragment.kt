/*
 * Shows notifications as a paged list inside a pull-to-refresh layout, with a tappable image in
 * place of the list when there is nothing to show or no connection. onViewCreated looks up the
 * views and wraps NotificationAdapter in an EndlessAdapterWrapper with a loading footer. onStart
 * either requests the first page or refills an emptied wrapper from the cached list. The first
 * page is requested with null in place of an id. Each later page is requested with the id of the
 * notification the wrapper hands to its load-more listener, and is appended through addOldItems.
 */
package com.norneno.presentation.feature.notification.fragment

import android.content.Context
import android.os.Bundle
import android.support.v4.widget.SwipeRefreshLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.norneno.R
import com.norneno.analytics.eventprovider.NotificationEvents
import com.norneno.data.dto.Notification
import com.norneno.data.dto.leftmenu.MenuTypeItem
import com.norneno.data.ws.response.NotificationResponse
import com.norneno.domain.background.callback.ErrorLoadCallback
import com.norneno.domain.command.GetNotificationsCommand
import com.norneno.domain.di.component.AppComponent
import com.norneno.domain.exception.NoInternetException
import com.norneno.extension.accentColor
import com.norneno.extension.gone
import com.norneno.extension.isEmpty
import com.norneno.extension.isNotEmpty
import com.norneno.extension.isNullOrEmpty
import com.norneno.extension.setVisible
import com.norneno.extension.visible
import com.norneno.presentation.base.adapter.NorneNoLinearLayoutManager
import com.norneno.presentation.base.fragment.BaseMainFragment
import com.norneno.presentation.base.view.IProgress
import com.norneno.presentation.base.view.LoadingItemView
import com.norneno.presentation.feature.notification.adapter.NotificationAdapter
import com.norneno.uikit.endlesslist.EndlessAdapterWrapper
import com.norneno.uikit.endlesslist.LoadingStatusHolder

class NotificationListFragment : BaseMainFragment(), IProgress {

    private lateinit var adapter: EndlessAdapterWrapper<Notification, NotificationAdapter.ViewHolder>
    /**
     * Holds the last non-empty first page, so onStart can refill the wrapper without a new request
     * while this instance lives.
     */
    private var notifications: List<Notification>? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SwipeRefreshLayout
    /**
     * The layout's progress view cast to IProgress; the fragment's own showProgress and
     * hideProgress forward to it.
     */
    private lateinit var progressView: IProgress
    private lateinit var emptyImage: ImageView

    override fun injectDi(appComponent: AppComponent) {
        appComponent.inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_notifications, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findViews(view)
        // refreshLayout is only assigned in findViews, so findViews must run before any lateinit
        // view is touched here.
        refreshLayout.setColorSchemeColors(getContext().accentColor)
        val linearLayoutManager = NorneNoLinearLayoutManager(context)
        // Must be assigned before the scroll listener and the wrapper are set up, since both use
        // it.
        recyclerView = view.findViewById(R.id.list_notification)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // pull-to-refresh only at the top of the list or when it is empty
                val topRowVerticalPosition = if (linearLayoutManager.findFirstCompletelyVisibleItemPosition() == 0) 0 else 1
                // The left side is true only when item 0 is fully visible; with item 3 first it is
                // 1, so refresh turns off unless the wrapper reports zero items. Here adapter is
                // the wrapper field, because the local adapter is declared further down.
                refreshLayout.isEnabled = topRowVerticalPosition == 0 || adapter.itemCount == 0
            }
        })

        refreshLayout.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                NotificationEvents.updateNotifications()
                // The spinner is switched off in hideProgress, which the first-page callback
                // receives through setProgress.
                loadFirstItems()
            }

        })

        // This local shadows the field; only the wrapper built from it is stored.
        val adapter = NotificationAdapter()
        val inflater = LayoutInflater.from(activity)
        val loadingView = inflater.inflate(R.layout.list_item_loading, recyclerView, false) as LoadingItemView
        val loadingStatusHolder = LoadingStatusHolder(loadingView)
        this.adapter = EndlessAdapterWrapper<Notification, NotificationAdapter.ViewHolder>(adapter, recyclerView, loadingStatusHolder)
        this.adapter.setOnLoadMoreListener(object : EndlessAdapterWrapper.OnLoadMoreListener<Notification> {
            override fun onLoadMore(notification: Notification) {
                // The notification given by the wrapper becomes the cursor whose id selects the
                // next page.
                loadMoreItems(notification)
            }
        })
        recyclerView.setAdapter(this.adapter)

        emptyImage.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Nothing happens if navigationListener is null.
                navigationListener?.setCurrentItem(MenuTypeItem.MENU)
            }

        })
    }

    private fun findViews(view: View) {
        refreshLayout = view.findViewById(R.id.swipe_refresh_notification)
        emptyImage = view.findViewById(R.id.empty_image_notification)
        progressView = view.findViewById<View>(R.id.progress_view_notification) as IProgress
    }

    override fun onStart() {
        super.onStart()
        // With no cached page, it fetches; if a cached page exists but the wrapper is empty, it
        // refills the wrapper from the cache and hides the empty image.
        if (notifications.isNullOrEmpty()) {
            loadFirstItems()
        } else if (adapter.isEmpty()) {
            adapter.addFirstItems(notifications)
            emptyImage.gone()
        }
    }

    private fun loadFirstItems() {
        adapter.isAutoLoadingEnabled = false
        adapter.clearAll()
        // The wrapper's visible threshold doubles as the page size for every request.
        val threshold = adapter.visibleThreshold
        val command = GetNotificationsCommand(context, null, threshold)
        val callback = ErrorLoadCallback<NotificationResponse>(activityNotNull)
        callback.setProgress(this)
        callback.setOnPreExecute {
            recyclerView.visible()
            emptyImage.gone()
        }
        // Only a missing connection changes the views here; any other error leaves them as they
        // are.
        callback.setOnError { e ->
            if (e is NoInternetException) {
                refreshLayout.gone()
                showEmptyView()
            }
        }
        callback.setOnSuccess { result ->
            val notifications = result.getNotifications()
            // An empty first page also hides the refresh layout, leaving only the empty image.
            refreshLayout.setVisible(notifications.isNotEmpty())
            if (notifications.isNotEmpty()) {
                // Only non-empty results replace the cache, so an empty response keeps the earlier
                // list for onStart.
                this@NotificationListFragment.notifications = notifications
                adapter.addFirstItems(notifications)
            } else {
                showEmptyView()
            }
        }
        norneNoController.execute(command, callback)
    }

    private fun loadMoreItems(notification: Notification) {
        val threshold = adapter.visibleThreshold
        // Asks for threshold items after the given notification's id, matching the first page's
        // size.
        val command = GetNotificationsCommand(context, notification.getId(), threshold)
        val callback = ErrorLoadCallback<NotificationResponse>(activityNotNull)
        // No progress is attached, so a failed page shows only the footer's error text, and only
        // when there is no internet.
        callback.setOnError { e ->
            if (e is NoInternetException) {
                adapter.setLoadingError(getString(R.string.error_loading))
            }
        }
        callback.setOnSuccess { result ->
            adapter.addOldItems(result.getNotifications())
        }
        norneNoController.execute(command, callback)
    }

    private fun showEmptyView() {
        recyclerView.gone()
        emptyImage.visible()
    }

    override fun showProgress() {
        progressView.showProgress()
    }

    override fun hideProgress() {
        // Stops the pull-to-refresh spinner as well, because a swipe-started load ends here.
        if (refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
        progressView.hideProgress()
    }

    override fun getTitleResId(context: Context): Int {
        return R.string.title_notifications
    }

    companion object {
        val TAG: String = "NotificationListFragment"

        fun newInstance(): NotificationListFragment {
            return NotificationListFragment()
        }
    }
}
