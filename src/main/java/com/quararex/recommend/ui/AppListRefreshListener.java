/*
 * Forwards each refresh request from the list view to AppRecommendManager.forceRefreshAppList,
 * passing the activity and its application context.
 */
package com.quararex.recommend.ui;

import com.quararex.recommend.AppRecommendManager;
import com.quararex.recommend.listview.RefreshListener;

class AppListRefreshListener implements RefreshListener {
	final AppListActivity activity;

	AppListRefreshListener(AppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		AppRecommendManager.forceRefreshAppList(activity.getApplicationContext(), activity);
	}
}
