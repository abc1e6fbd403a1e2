/*
 * Result callback whose extra argument comes before data.
 */
package com.quararex.sdk.callback;

/**
 * 接口调用返回接口
 */
public interface ResultCallback {
	public void onResult(int code, String message, String extra,
			String data);
}
