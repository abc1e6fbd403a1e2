/*
 * Base AsyncTask for API calls. doInBackground runs runInBackground, which checks the arguments
 * (an optional Bundle, then an optional Integer cookie), calls performRequest, and passes its map
 * through handleResult and onResult to stamp the task type, an errcode and an errmsg.
 * performRequest returns null here, so subclasses supply the request. onPostExecute gives a
 * non-null map to the listener, which is held only weakly. Both onPostExecute and onCancelled
 * report the cookie to RequestQueue.finish.
 */
package com.quararex.recommend.task;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;

import com.quararex.recommend.request.HttpRequester;
import com.quararex.recommend.request.RequestQueue;
import com.quararex.recommend.request.ResultCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class AsyncApiTask extends AsyncTask<Object, Long, Object> {
	protected Context context;
	protected WeakReference<ResultCallback> listenerRef = null;
	/**
	 * Identifies this task to RequestQueue. It stays 1000 unless the second argument is an
	 * Integer.
	 */
	protected int cookie = 1000;
	protected int taskType = -1;
	protected long taskId;
	/**
	 * Set only by cancelTask, separately from AsyncTask's own cancelled state.
	 */
	public boolean cancelled = false;

	public AsyncApiTask(Context context, ResultCallback listener) {
		this.context = context;
		listenerRef = new WeakReference(listener);
	}

	/**
	 * A missing errcode counts as 200. Both branches end in fillError, so errcode and errmsg are
	 * always set. For example, errcode 5 stays 5 and gets HttpRequester's message for 5, or the
	 * default message if that is empty.
	 */
	protected Map onResult(Map result) {
		if (result == null)
			return null;

		result.put("tasktype", this.taskType);
		int status = result.get("errcode") == null ? 200
				: (Integer) result.get("errcode");

		// failure
		if (status != 1) {
			fillError(status, result);
			return result;
		}

		fillError(1, result);

		return result;
	}

	/**
	 * When HttpRequester has no message, getDefaultErrorMessage is used, and it returns null here,
	 * so errmsg can be null.
	 */
	protected void fillError(int statusCode, Map result) {
		if (result != null) {
			result.put("errcode", statusCode);
			String msg = HttpRequester.getStatusMessage(statusCode);
			if (msg == null || msg.equals("")) {
				msg = getDefaultErrorMessage();
			}
			result.put("errmsg", msg);
		}
	}

	public boolean isUserCancelled() {
		return cancelled;
	}

	protected boolean checkParams(Object[] args) {
		// Arguments are valid when there are exactly two and the first is null or a Bundle. The
		// second is checked later.
		if (args.length != 2 || args[0] != null && !Bundle.class.isInstance(args[0])) {
			return false;
		}
		return true;
	}

	public ResultCallback getListener() {
		return (listenerRef != null && listenerRef.get() != null) ? listenerRef
				.get() : null;
	}

	protected Map handleResult(Map result) {
		return onResult(result);
	}

	protected Map runInBackground(Object... args) {

		// On invalid arguments, performRequest is never called and the map comes back with errcode
		// 102.
		if (!checkParams(args)) {
			Map errMap = new HashMap();
			fillError(1, errMap);
			errMap.put("errcode", 102);
			return errMap;
		}

		if (args[1] != null && Integer.class.isInstance(args[1])) {
			cookie = (Integer) args[1];
		}
		return handleResult(performRequest(args));
	}

	protected Map performRequest(Object[] args) {
		return null;
	}

	/**
	 * cancel(true) may interrupt a running background thread. RequestQueue.finish may then be
	 * reached again through onCancelled.
	 */
	public void cancelTask() {
		super.cancel(true);
		cancelled = true;

		RequestQueue.getInstance().finish(cookie);
	}

	public long generateTaskId() {
		taskId = Math.abs(new Random().nextLong());
		return taskId;
	}

	@Override
	protected Object doInBackground(Object[] args) {
		return runInBackground(args);
	}

	/**
	 * Subclasses override this to supply a message when HttpRequester has none for a status.
	 */
	protected String getDefaultErrorMessage() {
		return null;
	}

	@Override
	protected void onCancelled() {
		// notify queue - already canceled
		RequestQueue.getInstance().finish(cookie);
	}

	@Override
	protected void onPostExecute(Object result) {
		// AsyncTask runs this on the UI thread, and the listener only ever receives non-null
		// results.
		if (getListener() != null && result != null) {
			getListener().onResult((Map) result);
		}
		// notify queue - done
		RequestQueue.getInstance().finish(cookie);
	}
}
