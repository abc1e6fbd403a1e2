package com.quararex.guess.widget;

/** What a RefreshableListView does when it is pulled to refresh. */
public interface RefreshListener {

	/** On the UI thread, as the refresh starts. */
	void onPreRefresh();

	/** On a worker thread: the loading itself. */
	void onRefreshStart();

	/** On the UI thread, after onRefreshStart. */
	void onRefreshComplete();
}
