/*
 * Download task. runInBackground checks its own arguments, loads the Bundle's string values into a
 * new HttpRequester, and performRequest saves the URL's last path segment under savePath through
 * HttpRequester.download, with resume passed on. It registers itself as the requester's
 * DownloadListener, but its callbacks do nothing here so that subclasses can override them.
 * handleResult skips onResult and applies its own status rules.
 */
package com.quararex.recommend.task;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.quararex.recommend.request.DownloadListener;
import com.quararex.recommend.request.HttpRequester;
import com.quararex.recommend.request.ResultCallback;

import java.util.HashMap;
import java.util.Map;

public class BundleApiTask extends JsonRequestTask implements DownloadListener {
	/**
	 * Passed to download. It is true unless setResume(false) is called.
	 */
	protected Boolean resume = true;
	protected String savePath = "";
	protected String fileName = "";

	public BundleApiTask(Context context, ResultCallback listener) {
		super(context, listener);
		this.taskType = 1;
	}

	public void setResume(boolean resume) {
		this.resume = resume;
	}

	/**
	 * A null errcode becomes 200, and any status other than 1 or 110 is kept as an error. An
	 * accepted status with no "path" becomes 201. Otherwise the status is kept and tasktype is
	 * added. For example, errcode 110 with path "/x" keeps 110, its message and tasktype 1.
	 */
	@Override
	protected Map handleResult(Map result) {
		if (result == null) {
			return null;
		}

		Integer status = (Integer) result.get("errcode");

		if (status == null) {
			fillError(200, result);
			return result;
		}

		if (status != 1
				&& status != 110) {
			fillError(status, result);
			return result;
		}

		String bundlePath = (String) result.get("path");
		if (bundlePath == null) {
			fillError(201, result);
		} else {
			result.put("tasktype", this.taskType);
			fillError(status, result);
			result.put("path", bundlePath);
		}

		return result;
	}

	@Override
	protected Map runInBackground(Object... args) {

		// Unlike AsyncApiTask, argument errors go through handleResult: 102 is neither 1 nor 110,
		// so the map comes back with errcode 102 and its message.
		if (args.length != 2) {
			Map map = new HashMap();
			map.put("errcode", 102);
			return handleResult(map);
		}

		if (args[0] != null && !Bundle.class.isInstance(args[0])) {
			Map map = new HashMap();
			map.put("errcode", 102);
			return handleResult(map);

		}

		// cookie
		if (args[1] != null && Integer.class.isInstance(args[1])) {
			cookie = ((Integer) args[1]).intValue();
		}

		// This replaces the requester built by UrlRequestTask's constructor, so the listener and
		// params are set on this new one.
		apiRequest = new HttpRequester(context);
		apiRequest.setListener(this);
		params = (Bundle) args[0];
		if (params == null) {
			params = new Bundle();
		}
		// Only String values carry over, because Bundle.getString gives null for other types.
		for (String key : params.keySet()) {
			apiRequest.addParam(key, params.getString(key));
		}
		Log.d("Rmd2.1h fix2", "Begin doTask");

		// performRequest is overridden here, so the headers field is never applied on this path.
		return handleResult(performRequest(args));
	}

	@Override
	protected Map performRequest(Object[] args) {
		// file name is the last path segment of the url
		int n = (url.lastIndexOf('/'));

		if (n != -1) {
			fileName = url.substring(n + 1);
		} else {
			n = (url.lastIndexOf('\\'));

			if (n != -1) {
				fileName = url.substring(n + 1);
			}
		}

		apiRequest.setCancelSignal(this);

		return apiRequest.download(context, url, savePath, fileName,
				resume.booleanValue());
	}

	/**
	 * These download callbacks are empty here, and ProgressTask overrides several of them.
	 */
	@Override
	public void onError(int err) {

	}

	@Override
	public void onProgress(long current) {
	}

	@Override
	public void onResume(long current, String url) {

	}

	@Override
	public void onStart(long total) {

	}

	@Override
	public void onTotalLength(long total) {

	}

	@Override
	public void onUrl(String url) {

	}

	@Override
	public void onComplete(String file) {

	}

	public void setSavePath(String path) {
		savePath = path;
	}

	@Override
	protected Object doInBackground(Object[] args) {
		return runInBackground(args);
	}
}
