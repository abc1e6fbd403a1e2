package com.quararex.sdk.callback;

/**
 * OpenApi调用回调接口
 */
public interface ApiCallback {
	public void onSuccess(int statusCode, String json, String extra);

	public void onSuccessList(int statusCode, String json, String extra,
			String[] list);

	public void onFailure(int statusCode, String message, String json,
			String extra);

	public void onError(int statusCode, String message, String json,
			String extra);
}
