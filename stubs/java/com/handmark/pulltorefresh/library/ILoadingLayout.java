// Stand-in for handmark Android-PullToRefresh (com.handmark.pulltorefresh.library), which is not
// served: a small replacement written from this app's calls, not the library's code.
package com.handmark.pulltorefresh.library;

/**
 * The texts of a pull-to-refresh view's header and footer.
 */
public interface ILoadingLayout {

	/** Shown under the header's and footer's status text (the app passes the last update time). */
	void setLastUpdatedLabel(CharSequence label);
}
