/*
 * POSTs the byte array from setBody to url through HttpRequester.postBytes. When onResult leaves
 * errcode 1, the result is replaced by parseContent of its "content" string; any other status
 * returns the error map unchanged.
 */
package com.quararex.recommend.task;

import android.content.Context;

import com.quararex.recommend.request.ResultCallback;

import java.util.Map;

public class BytesRequestTask extends UrlRequestTask {

	protected byte[] body;

	public BytesRequestTask(Context context, ResultCallback listener) {
		super(context, listener);
	}

	public void setBody(byte[] body) {
		this.body = body;
	}

	@Override
	protected Map handleResult(Map result) {
		result = onResult(result);

		if (result == null)
			return null;

		int status = (Integer) result.get("errcode");
		// failure
		if (status != 1) {
			return result;
		}
		result = parseContent((String) result.get("content"));

		return result;
	}

	@Override
	protected Map buildRequest() {
		return apiRequest.postBytes(url, body);
	}
}
