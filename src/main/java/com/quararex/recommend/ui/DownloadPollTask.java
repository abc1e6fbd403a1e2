/*
 * Sends a redraw message to the activity's handler and reposts itself 2000 ms later, until
 * onDestroy removes it.
 */
package com.quararex.recommend.ui;

class DownloadPollTask implements Runnable {
	final DownloadActivity activity;

	DownloadPollTask(DownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.sendEmptyMessage(0);
		activity.handler.postDelayed(this, 2000);
	}
}
