/*
 * Progress callback giving code, message and data, plus a url.
 */
package com.quararex.sdk.callback;

/**
 * 业务进度回调接口
 */
public interface ProgressCallback {
	public void onResult(int code, String message, String data, String url);
}
