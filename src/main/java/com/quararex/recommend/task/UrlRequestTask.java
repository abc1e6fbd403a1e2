/*
 * Adds URL requests on top of AsyncApiTask. performRequest copies the Bundle's string values as
 * parameters and any headers onto the HttpRequester, then calls buildRequest. buildRequest returns
 * null here, and subclasses override it to choose the HTTP method and body.
 */
package com.quararex.recommend.task;

import android.content.Context;
import android.os.Bundle;

import com.quararex.recommend.request.HttpRequester;
import com.quararex.recommend.request.ResultCallback;

import java.util.Map;

public class UrlRequestTask extends AsyncApiTask {
	protected String url = "";
	protected HttpRequester apiRequest = null;
	protected Bundle headers = null;
	protected Bundle params = null;
	protected boolean ignoreCache = false;
	protected long cacheSeconds = 24 * 60 * 60; // one day
	protected boolean debugMode = false;
	protected String charset = "UTF-8";

	public UrlRequestTask(Context context, ResultCallback listener) {
		super(context, listener);
		apiRequest = new HttpRequester(context);
		// url is still "" at this point, so taskId starts as "".hashCode(), which is 0, until
		// generateTaskId runs after setUrl.
		taskId = url.hashCode();
	}

	protected Map parseContent(String content) {
		return null;
	}

	@Override
	protected Map performRequest(Object[] args) {
		params = (Bundle) args[0];
		if (params == null) {
			params = new Bundle();
		}
		// Bundle.getString gives null for any value that is not a String.
		for (String key : params.keySet()) {
			apiRequest.addParam(key, params.getString(key));
		}

		// header
		if (headers != null) {
			for (String key : headers.keySet()) {
				apiRequest.addHeader(key, headers.getString(key));
			}
		}

		return buildRequest();
	}

	protected Map buildRequest() {
		return null;
	}

	@Override
	public void cancelTask() {
		// The in-flight request is cancelled before the base cancel, which also reports the cookie
		// to RequestQueue.
		apiRequest.cancel();

		super.cancelTask();
	}

	@Override
	public long generateTaskId() {
		// The same URL always gives the same id, so two tasks for one URL share a taskId.
		taskId = Math.abs(url.hashCode());
		return taskId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
