/*
 * Redraws DownloadActivity's list on every message; the null check covers the case where onCreate
 * returned early without an adapter.
 */
package com.quararex.recommend.ui;

import android.os.Handler;
import android.os.Message;

class DownloadRefreshHandler extends Handler {
	final DownloadActivity activity;

	DownloadRefreshHandler(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		if(activity.downloadAdapter != null) {
			activity.downloadAdapter.notifyDataSetChanged();
		}
		super.handleMessage(message);
	}
}
