package com.quararex.auth.api.callback;

/**
 * 短信验证码登录的回调: 验证码校验的结果和登录的结果
 */
public interface ResultCallback {
	public void onResult(int code, String message, String data, String extra);

	public void onLoginCallback(int code, String message, String data, String extra);
}
