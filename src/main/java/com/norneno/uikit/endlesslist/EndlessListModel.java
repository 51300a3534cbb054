/*
 * Holds the paging state that an EndlessAdapterWrapper writes and its status row reads through
 * populate: whether a page request is outstanding, whether the last page has arrived, and the
 * error text, which is null until first set.
 */
package com.norneno.uikit.endlesslist;

public class EndlessListModel {
	private boolean loadingInProgress;
	private boolean lastItemLoaded;
	private String errorMessage;

	public String getErrorMessage() {
		return errorMessage;
	}

	public void setErrorMessage(String errorMessage) {
		this.errorMessage = errorMessage;
	}

	public boolean isLoadingInProgress() {
		return loadingInProgress;
	}

	public void setLoadingInProgress(boolean loadingInProgress) {
		this.loadingInProgress = loadingInProgress;
	}

	public boolean isLastItemLoaded() {
		return lastItemLoaded;
	}

	public void setLastItemLoaded(boolean lastItemLoaded) {
		this.lastItemLoaded = lastItemLoaded;
	}
}
