/*
 * When run, takes the context from the RecommendContext singleton and makes four
 * AppRecommendManager calls in a fixed order, each given that context and the activity passed at
 * construction.
 */
package com.quararex.recommend.ui;

import android.content.Context;

import com.quararex.recommend.AppRecommendManager;
import com.quararex.recommend.db.RecommendContext;

class DelayedUploadTask implements Runnable {
	final AppListActivity activity;

	DelayedUploadTask(AppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Context context = RecommendContext.getInstance().getContext();
		// The three upload calls run, one after another, before refreshAppNameList, all on
		// whichever thread executes this Runnable.
		AppRecommendManager.uploadActionLog(context, activity);
		AppRecommendManager.uploadAppInfo(context, activity);
		AppRecommendManager.uploadVersionInfo(context, activity);
		AppRecommendManager.refreshAppNameList(context, activity);
	}
}
