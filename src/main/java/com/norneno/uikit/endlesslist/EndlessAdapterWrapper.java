/*
 * Wraps a RecyclerListAdapter to add paging. While auto-loading is on and the last page has not
 * arrived, one status row is appended after the base items, and scrolling near the end asks the
 * OnLoadMoreListener for the next page, passing it the current last item. Loading state lives in
 * an EndlessListModel that the status row renders. Callers answer each request with addOldItem(s)
 * or setLoadingError, since only these clear the in-progress flag and allow the next request.
 * Positions below the base count, and view types other than the status type, are delegated to the
 * base adapter.
 */
package com.norneno.uikit.endlesslist;

import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.norneno.uikit.recyclerlist.RecyclerListAdapter;

import java.util.List;

public class EndlessAdapterWrapper<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter implements
		IEndlessAdapterWrapper<T> {
	private static final int DEFAULT_VISIBLE_THRESHOLD = 20;
	/**
	 * Any view type equal to this value is treated as the status row, so the base adapter must not
	 * use it for its own types.
	 */
	private static final int VIEW_TYPE_LOADING_STATUS = 4412;
	/**
	 * Delay in milliseconds for Handler.postDelayed: 3000 ms, so an error status row stays in view
	 * for three seconds before it is scrolled away.
	 */
	private static final long SHOW_STATUS_DELAY = 3000;


	private boolean autoLoadingEnabled = false;
	private RecyclerListAdapter<T, VH> baseAdapter;
	private OnLoadMoreListener<T> onLoadMoreListener;
	private RecyclerView recyclerView;
	/**
	 * This value has two roles: how close to the end the last visible row must be before a load
	 * starts, and, in addOldItems, the page size below which a page counts as the last one.
	 */
	private int visibleThreshold = DEFAULT_VISIBLE_THRESHOLD;
	private EndlessListModel listModel;
	private LinearLayoutManager layoutManager;
	private LoadingStatusHolder loadingStatusHolder;


	/**
	 * The no-argument Handler binds to the Looper of the constructing thread, so the wrapper must
	 * be created on a thread that has one, normally the main thread.
	 */
	private Handler hideStatusViewHandler = new Handler();
	private Runnable hideStatusViewRunnable = new Runnable() {
		@Override
		public void run() {
			// If the status row is not attached, nothing scrolls.
			ILoadingStatusItemView loadingStatusItemView = getLoadingStatusView();
			if (loadingStatusItemView != null) {
				// Scrolls down by the status row's height, pushing it past the bottom edge.
				recyclerView.smoothScrollBy(0, loadingStatusItemView.getView().getHeight());
			}
		}
	};

	public EndlessAdapterWrapper(RecyclerListAdapter<T, VH> baseAdapter, RecyclerView recyclerView,
	                             LoadingStatusHolder loadingStatusHolder) {
		this.baseAdapter = baseAdapter;
		this.recyclerView = recyclerView;
		this.loadingStatusHolder = loadingStatusHolder;
		listModel = new EndlessListModel();
		// The RecyclerView must already have a LinearLayoutManager. Any other manager type throws
		// ClassCastException here, and a missing one leaves the field null, so later scroll checks
		// fail.
		layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
		recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				// Checked on every scroll event; duplicate requests are blocked by the in-progress
				// flag in sendOnLoadMoreCallback.
				if (needToLoadMore()) {
					sendOnLoadMoreCallback();
				}
			}
		});
	}

	public int getVisibleThreshold() {
		return visibleThreshold;
	}

	public void setVisibleThreshold(int threshold) {
		this.visibleThreshold = threshold;
	}

	private boolean needToLoadMore() {
		int totalItemCount = layoutManager.getItemCount();
		int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
		// The item count includes the status row. For example, with 100 rows, threshold 20 and
		// last visible row 80: 80 + 20 >= 100, so a load starts. On an empty list,
		// findLastVisibleItemPosition returns -1, and -1 + 20 >= 0 also triggers a load.
		boolean isPastVisibleThreshold = lastVisibleItem + visibleThreshold >= totalItemCount;
		return !listModel.isLastItemLoaded() && autoLoadingEnabled && isPastVisibleThreshold;
	}

	private void sendOnLoadMoreCallback() {
		// While a request is outstanding, both scroll events and retry taps are ignored.
		if (listModel.isLoadingInProgress()) {
			return;
		}
		if (onLoadMoreListener != null) {
			listModel.setLoadingInProgress(true);
			// lastItem stays null when the base list is empty, so the listener receives null for
			// the first page.
			T lastItem = null;
			if (baseAdapter.getItemCount() > 0) {
				lastItem = baseAdapter.getItem(baseAdapter.getItemCount() - 1);
			}
			onLoadMoreListener.onLoadMore(lastItem);
			// Redraws the status row, if it is on screen, so it shows the in-progress state.
			notifyLoadingStatusChanged();
		}
	}


	public boolean isItemFromBaseByPosition(int position) {
		return position < baseAdapter.getItemCount() && position >= 0;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (isItemFromBaseByType(viewType)) {
			return baseAdapter.onCreateViewHolder(parent, viewType);
		} else {
			// The status row always uses the holder given to the constructor. getItemCount adds at
			// most one such row.
			return loadingStatusHolder;
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (isItemFromBaseByPosition(position)) {
			baseAdapter.onBindViewHolder(holder, getBaseItemPosition(position));
		} else {
			LoadingStatusHolder loadingStatusHolder = (LoadingStatusHolder) holder;
			loadingStatusHolder.populate(listModel);
			// The listener is set again on every bind, so a tap on the status row retries through
			// sendOnLoadMoreCallback, which still skips when a load is in progress.
			loadingStatusHolder.setListener(new LoadingStatusHolder.Listener() {
				@Override
				public void onLoadClick() {
					sendOnLoadMoreCallback();
				}
			});
		}
	}

	@Override
	public int getItemViewType(int position) {
		if (isItemFromBaseByPosition(position)) {
			return baseAdapter.getItemViewType(getBaseItemPosition(position));
		} else {
			return VIEW_TYPE_LOADING_STATUS;
		}
	}

	@Override
	public long getItemId(int position) {
		if (isItemFromBaseByPosition(position)) {
			return baseAdapter.getItemId(getBaseItemPosition(position));
		} else {
			// The status row has no stable id.
			return RecyclerView.NO_ID;
		}
	}

	@Override
	public void setHasStableIds(boolean hasStableIds) {
		super.setHasStableIds(hasStableIds);
		// RecyclerView refuses to change stable ids while observers are registered. Because
		// registering an observer here also registers it on the base adapter, this must be called
		// before the wrapper is attached.
		baseAdapter.setHasStableIds(hasStableIds);
	}

	@Override
	public void onViewRecycled(RecyclerView.ViewHolder holder) {
		if (isItemFromBaseByType(holder.getItemViewType())) {
			baseAdapter.onViewRecycled(holder);
		} else {
			super.onViewRecycled(holder);
		}
	}

	@Override
	public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
		if (isItemFromBaseByType(holder.getItemViewType())) {
			return baseAdapter.onFailedToRecycleView(holder);
		} else {
			return super.onFailedToRecycleView(holder);
		}
	}

	@Override
	public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
		if (isItemFromBaseByType(holder.getItemViewType())) {
			baseAdapter.onViewAttachedToWindow(holder);
		} else {
			super.onViewAttachedToWindow(holder);
		}
	}

	@Override
	public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
		if (isItemFromBaseByType(holder.getItemViewType())) {
			baseAdapter.onViewDetachedFromWindow(holder);
		} else {
			super.onViewDetachedFromWindow(holder);
		}
	}

	@Override
	public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
		// Registering with both adapters lets notifications raised by the base adapter itself,
		// such as after add or insert, reach the RecyclerView. Their positions match because base
		// items start at position 0.
		baseAdapter.registerAdapterDataObserver(observer);
		super.registerAdapterDataObserver(observer);
	}

	@Override
	public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
		baseAdapter.unregisterAdapterDataObserver(observer);
		super.unregisterAdapterDataObserver(observer);
	}

	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		baseAdapter.onAttachedToRecyclerView(recyclerView);
		super.onAttachedToRecyclerView(recyclerView);
	}

	@Override
	public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
		baseAdapter.onDetachedFromRecyclerView(recyclerView);
		super.onDetachedFromRecyclerView(recyclerView);
	}

	@Override
	public int getItemCount() {
		// For example, 30 base items with more pages pending give 31 rows; once the last page has
		// arrived or auto-loading is off, the count is 30.
		if (!listModel.isLastItemLoaded() && autoLoadingEnabled) {
			return baseAdapter.getItemCount() + 1;
		} else {
			return baseAdapter.getItemCount();
		}
	}

	@Override
	public boolean isAutoLoadingEnabled() {
		return autoLoadingEnabled;
	}

	@Override
	public void setAutoLoadingEnabled(boolean enabled) {
		// The status row's visibility is captured before the flag changes, so
		// notifyStatusViewChanged can insert or remove exactly that row.
		boolean wasStatusViewShown = isStatusViewShown();
		this.autoLoadingEnabled = enabled;
		notifyStatusViewChanged(wasStatusViewShown);
		// Enabling auto-loading on a list already near its end, or empty, requests a page at once
		// without waiting for a scroll.
		if (enabled && needToLoadMore()) {
			sendOnLoadMoreCallback();
		}
	}

	@Override
	public void setLoadingError(String errorMessage) {
		listModel.setLoadingInProgress(false);
		listModel.setErrorMessage(errorMessage);
		// Clearing the last-loaded flag keeps the status row present, so the error text is shown
		// and a tap can retry.
		setLastItemLoaded(false);
		notifyLoadingStatusChanged();
		// Each new error restarts the three-second wait before the row is scrolled away.
		hideLoadingStatusView(SHOW_STATUS_DELAY);
	}

	@Override
	public void addOldItem(T item) {
		listModel.setLoadingInProgress(false);
		listModel.setErrorMessage("");
		// A null item means no more data, so the status row is removed.
		if (item == null) {
			setLastItemLoaded(true);
		} else {
			baseAdapter.add(item);
			setLastItemLoaded(false);
		}
	}

	@Override
	public void addOldItems(List<T> items) {
		listModel.setLoadingInProgress(false);
		listModel.setErrorMessage("");
		if (items == null || items.isEmpty()) {
			setLastItemLoaded(true);
		} else {
			// With threshold 20, a page of 15 marks the end and removes the status row. A page of
			// exactly 20 keeps the row, so a later scroll requests another page.
			baseAdapter.addAll(items);
			//If items count less threshold then it is last page
			setLastItemLoaded(items.size() < visibleThreshold);
		}
	}

	public void addFirstItems(List<T> items) {
		// Items are added before auto-loading is turned on, so the check inside
		// setAutoLoadingEnabled sees the first page. If that page was short, the list is already
		// marked complete, and neither a status row nor a request appears.
		addOldItems(items);
		setAutoLoadingEnabled(true);
	}

	@Override
	public boolean updateItem(T item) {
		 return baseAdapter.update(item);
	}

	@Override
	public void updateItems(List<T> items) {
		baseAdapter.update(items);
	}

	@Override
	public boolean contains(T item) {
		return baseAdapter.contains(item);
	}

	@Override
	public void clearAll() {
		// Only base items are cleared; the loading, last-page and error state in listModel stays
		// as it was.
		baseAdapter.clear();
	}

	@Override
	public T getItem(int position) {
		// The position is a base position; the status row is not handled here.
		return baseAdapter.getItem(position);
	}

	@Override
	public void setLastItemLoaded(boolean isLastItemLoaded) {
		boolean wasStatusViewShown = isStatusViewShown();
		listModel.setLastItemLoaded(isLastItemLoaded);
		notifyStatusViewChanged(wasStatusViewShown);
	}

	// The status row sits right after the base items, and getItemCount counts it only while shown.
	private boolean isStatusViewShown() {
		return getItemCount() > baseAdapter.getItemCount();
	}

	// Tells RecyclerView only of a status row that appeared or went, so no row is announced twice.
	private void notifyStatusViewChanged(boolean wasStatusViewShown) {
		boolean isStatusViewShown = isStatusViewShown();
		if (isStatusViewShown && !wasStatusViewShown) {
			notifyItemInserted(baseAdapter.getItemCount());
		} else if (!isStatusViewShown && wasStatusViewShown) {
			notifyItemRemoved(baseAdapter.getItemCount());
		}
	}

	@Override
	public void addNewItem(T item) {
		// Newer items go in at position 0, so the status row at the end is not affected.
		baseAdapter.insert(0, item);
	}

	@Override
	public void addNewItems(List<T> items) {
		baseAdapter.insert(0, items);
	}

	@Override
	public void setLoadingStatusViewVisible(int visibility) {
		ILoadingStatusItemView loadingStatusItemView = getLoadingStatusView();
		if (loadingStatusItemView != null) {
			loadingStatusItemView.getView().setVisibility(visibility);
		}
	}

	private void hideLoadingStatusView(long delay) {
		// Removing the pending callback first keeps at most one hide queued, and restarts its
		// delay.
		hideStatusViewHandler.removeCallbacks(hideStatusViewRunnable);
		hideStatusViewHandler.postDelayed(hideStatusViewRunnable, delay);
	}

	@Override
	public void setOnLoadMoreListener(OnLoadMoreListener<T> listener) {
		this.onLoadMoreListener = listener;
	}

	private ILoadingStatusItemView getLoadingStatusView() {
		// Scans the attached child views; getChildAt gives null past the child count, and null
		// fails instanceof. Returns null when the status row is not on screen.
		for (int i = 0; i < layoutManager.getItemCount(); i++) {
			if (layoutManager.getChildAt(i) instanceof ILoadingStatusItemView) {
				return (ILoadingStatusItemView) layoutManager.getChildAt(i);
			}
		}
		return null;
	}

	public boolean isItemFromBaseByType(int viewType) {
		return viewType != VIEW_TYPE_LOADING_STATUS;
	}

	private void notifyLoadingStatusChanged() {
		ILoadingStatusItemView loadingStatusItemView = getLoadingStatusView();
		if (loadingStatusItemView != null) {
			loadingStatusItemView.populate(listModel);
		}
	}

	private int getBaseItemPosition(int position) {
		// Base items occupy positions from 0 upward, before the status row, so no offset is
		// applied.
		return position;
	}

	/**
	 * Receives the last base item, or null when the base list is empty.
	 */
	public interface OnLoadMoreListener<T> {
		void onLoadMore(T lastItem);
	}
}
