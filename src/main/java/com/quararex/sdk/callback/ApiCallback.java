/*
 * Callback contract for OpenApi calls, with separate paths for success with a token, success with
 * a list, failure and error.
 */
package com.quararex.sdk.callback;

/**
 * OpenApi调用回调接口
 */
public interface ApiCallback {
	/**
	 * Success result carrying a status code, a message and a token.
	 */
	public void onSuccess(int statusCode, String message, String token);

	public void onSuccessList(int statusCode, String message, String guid,
			String[] eCardPos);

	public void onFailure(int statusCode, String message, String guid,
			String extra);

	public void onError(int statusCode, String message, String guid,
			String extra);
}
