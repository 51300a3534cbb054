/*
 * Holds an endless list's status row and forwards populate and setListener to its item view.
 * Passing a view that does not implement the interface makes the constructor throw
 * ClassCastException.
 */
package com.norneno.uikit.endlesslist;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LoadingStatusHolder extends RecyclerView.ViewHolder {

	private ILoadingStatusItemView loadingStatusListItemView;

	public LoadingStatusHolder(View itemView) {
		super(itemView);
		//The item view has to implement ILoadingStatusItemView
		loadingStatusListItemView = (ILoadingStatusItemView) itemView;
	}

	public void populate(EndlessListModel listModel) {
		loadingStatusListItemView.populate(listModel);
	}

	public void setListener(Listener listener) {
		loadingStatusListItemView.setListener(listener);
	}

	public interface Listener {
		void onLoadClick();
	}
}
