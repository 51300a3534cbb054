/*
 * Switches between the list and an empty view by the adapter's item count. setAdapter moves one
 * observer from the old adapter to the new one, and that observer, setEmptyView and setAdapter all
 * call updateEmptyView. It shows the empty view and hides the list when there is no adapter or no
 * items, and the reverse otherwise.
 */
package com.norneno.uikit.recyclerlist;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * RecyclerView that shows an empty view in place of the list while the adapter has no items.
 */
public class NorneNoRecyclerView extends RecyclerView {

	@Nullable
	private View emptyView;

	/**
	 * Item changes and moves are not observed, since they leave the count unchanged.
	 */
	private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
		@Override
		public void onChanged() {
			updateEmptyView();
		}

		@Override
		public void onItemRangeInserted(int positionStart, int itemCount) {
			updateEmptyView();
		}

		@Override
		public void onItemRangeRemoved(int positionStart, int itemCount) {
			updateEmptyView();
		}
	};

	public NorneNoRecyclerView(Context context) {
		super(context);
	}

	public NorneNoRecyclerView(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	public NorneNoRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void setAdapter(Adapter adapter) {
		Adapter oldAdapter = getAdapter();
		if (oldAdapter != null) {
			// Unregistering first keeps a replaced adapter from still toggling visibility.
			oldAdapter.unregisterAdapterDataObserver(emptyObserver);
		}
		super.setAdapter(adapter);
		if (adapter != null) {
			adapter.registerAdapterDataObserver(emptyObserver);
		}
		updateEmptyView();
	}

	public void setEmptyView(@Nullable View emptyView) {
		this.emptyView = emptyView;
		updateEmptyView();
	}

	private void updateEmptyView() {
		// Without an empty view the list's own visibility is left untouched.
		if (emptyView == null) {
			return;
		}
		Adapter adapter = getAdapter();
		boolean isEmpty = adapter == null || adapter.getItemCount() == 0;
		emptyView.setVisibility(isEmpty ? VISIBLE : GONE);
		setVisibility(isEmpty ? GONE : VISIBLE);
	}
}
