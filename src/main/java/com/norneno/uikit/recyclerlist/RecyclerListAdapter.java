package com.norneno.uikit.recyclerlist;

import android.support.v7.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter over a list of items. The list passed in is kept by reference, so changes the owner
 * makes to it show after a notify call; a null list is taken as a new empty one.
 */
public abstract class RecyclerListAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Shared with the owner; getItemCount reads its current size.
	 */
	protected List<T> data;

	public RecyclerListAdapter() {
		this(null);
	}

	public RecyclerListAdapter(List<T> data) {
		this.data = data != null ? data : new ArrayList<T>();
	}

	/**
	 * Subclasses bind here with the holder already typed as VH.
	 */
	public abstract void onBindCustomViewHolder(VH holder, int position);

	@SuppressWarnings("unchecked")
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast is unchecked, so a holder of another type fails only where the subclass uses
		// it.
		onBindCustomViewHolder((VH) holder, position);
	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	public T getItem(int position) {
		return data.get(position);
	}

	public void add(T item) {
		data.add(item);
		// The new item is last: after adding to 4 items, position 4 is notified.
		notifyItemInserted(data.size() - 1);
	}

	public void addAll(List<T> items) {
		// Start is taken before adding: adding 2 to 3 items notifies positions 3 and 4.
		int start = data.size();
		data.addAll(items);
		notifyItemRangeInserted(start, items.size());
	}

	public void insert(int position, T item) {
		data.add(position, item);
		notifyItemInserted(position);
	}

	public void insert(int position, List<T> items) {
		data.addAll(position, items);
		notifyItemRangeInserted(position, items.size());
	}

	/**
	 * Replaces the equal item in place; returns false when the list holds no equal item.
	 */
	public boolean update(T item) {
		// indexOf uses equals, so only the first equal item is replaced, even if its content
		// differs.
		int position = data.indexOf(item);
		if (position < 0) {
			return false;
		}
		data.set(position, item);
		notifyItemChanged(position);
		return true;
	}

	/**
	 * Items with no equal entry are skipped without notice.
	 */
	public void update(List<T> items) {
		for (T item : items) {
			update(item);
		}
	}

	public boolean contains(T item) {
		return data.contains(item);
	}

	public void clear() {
		data.clear();
		// After clear no positions remain, so the whole set is notified.
		notifyDataSetChanged();
	}
}
