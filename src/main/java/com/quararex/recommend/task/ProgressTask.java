/*
 * BundleApiTask that tracks download progress. onTotalLength stores the size and turns a negative
 * size into 0. onProgress publishes the raw byte count and, once the total is known, recomputes
 * percent. onComplete sets percent to 100 for a non-null file.
 */
package com.quararex.recommend.task;

import android.content.Context;

import com.quararex.recommend.request.ResultCallback;
import com.quararex.recommend.model.device.DeviceInfo;

public class ProgressTask extends BundleApiTask {

	protected long totalSize = 0;
	protected int percent = 0;
	protected String clientId;

	public ProgressTask(Context context, ResultCallback listener) {
		super(context, listener);
		this.taskType = 1;
		clientId = DeviceInfo.getClientId();
	}

	@Override
	public void onTotalLength(long total) {
		this.totalSize = total;
		if (this.totalSize < 0)
			this.totalSize = 0;
	}

	@Override
	public void onError(int err) {
	}

	@Override
	public void onStart(long total) {

	}

	@Override
	public void onComplete(String file) {
		if (file != null)
			percent = 100;
	}

	@Override
	public void onProgress(long current) {
		publishProgress(current);

		// progress by percent, once the total length is known
		int p = totalSize > 0 ? (int) ((100 * current) / totalSize) : percent;
		if (p != percent) {
			percent = p;
		}
	}

}
