/*
 * Declares the operations callers use on an endless list. These cover answering load requests with
 * older items or an error, inserting newer items at the top, updating or clearing items, and
 * toggling auto-loading. EndlessAdapterWrapper implements it.
 */
package com.norneno.uikit.endlesslist;

import java.util.List;

public interface IEndlessAdapterWrapper<T> {
	boolean isAutoLoadingEnabled();

	void setAutoLoadingEnabled(boolean autoLoadingEnabled);

	void setLoadingError(String errorMessage);

	void addOldItem(T item);

	void addOldItems(List<T> items);

	boolean updateItem(T item);

	void updateItems(List<T> items);

	boolean contains(T item);

	void clearAll();

	T getItem(int position);

	void setOnLoadMoreListener(EndlessAdapterWrapper.OnLoadMoreListener<T> onLoadMoreListener);

	void setLastItemLoaded(boolean isLastItemLoaded);

	void addNewItem(T item);

	void addNewItems(List<T> items);

	void setLoadingStatusViewVisible(int visibility);
}
