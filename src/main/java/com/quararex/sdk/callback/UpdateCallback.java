/*
 * Update-check callback that receives status, message, data and extra.
 */
package com.quararex.sdk.callback;

/**
 * 更新检测回调接口
 */
public interface UpdateCallback {
	public void onComplete(int statusCode, String message, String data,
			String extra);
}
