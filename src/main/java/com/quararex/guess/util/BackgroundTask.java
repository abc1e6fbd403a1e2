package com.quararex.guess.util;

import android.os.AsyncTask;

/**
 * An AsyncTask whose work is done in doStuffInBackground; parallelExecute runs
 * it beside the other tasks instead of after them.
 */
public abstract class BackgroundTask<P, Pr, R> extends AsyncTask<P, Pr, R> {

	protected abstract R doStuffInBackground(P... params);

	@Override
	protected R doInBackground(P... params) {
		return doStuffInBackground(params);
	}

	public void parallelExecute(P... params) {
		executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
	}
}
