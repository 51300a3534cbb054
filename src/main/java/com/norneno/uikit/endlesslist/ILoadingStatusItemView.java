/*
 * Implemented by the status row's view, which renders the list model and reports retry taps.
 */
package com.norneno.uikit.endlesslist;

import android.view.View;

public interface ILoadingStatusItemView {
	void populate(EndlessListModel listModel);

	void setListener(LoadingStatusHolder.Listener listener);

	View getView();
}
