/*
 * Callback receiving a failure as code, message and data.
 */
package com.quararex.sdk.callback;

/**
 * 失败返回接口
 */
public interface FailureCallback {
	public void onResult(int code, String message, String data);
}
