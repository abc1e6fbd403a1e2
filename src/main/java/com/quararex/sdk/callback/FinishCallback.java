/*
 * Callback for an operation's start and end, giving code, message and data.
 */
package com.quararex.sdk.callback;

/**
 * 业务开始和业务结束回调接口
 */
public interface FinishCallback {
	public void onResult(int code, String message, String data);
}
