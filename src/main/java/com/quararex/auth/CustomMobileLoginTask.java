package com.quararex.auth;

import android.content.Context;
import android.os.AsyncTask;

import com.quararex.sdk.callback.ResultCallback;

/** 手机号码登录: 请通行证发送短信验证码, 再弹出验证码输入框; 登录结果交给回调 */
@SuppressWarnings("rawtypes")
public class CustomMobileLoginTask extends AsyncTask implements com.quararex.auth.api.callback.ResultCallback {
	private ResultCallback callback;
	private Context context;
	private boolean showProgress;
	/** 国家区号-手机号码 */
	private String phone;
	private boolean resend;
	private String channel;
	private String message;

	public CustomMobileLoginTask(ResultCallback callback, Context context, boolean showProgress, String phone,
			boolean resend, String channel) {
		this.callback = callback;
		this.context = context;
		this.showProgress = showProgress;
		this.phone = phone;
		this.resend = resend;
		this.channel = channel;
	}

	@Override
	protected void onPreExecute() {
		if (showProgress) {
			LoginState.showProgress(context, "检查通讯网络情况");
		}
	}

	@Override
	protected Object doInBackground(Object[] params) {
		AuthResult result = AuthClient.sendCode(context, phone);
		message = result.message;
		return Integer.valueOf(result.code);
	}

	@Override
	protected void onPostExecute(Object result) {
		if (showProgress) {
			LoginState.dismissProgress();
		}
		int code = ((Integer) result).intValue();
		if (code == 0) {
			LoginDialogs.onConfirm(context, this, phone);
		} else {
			callback.onResult(code, message, phone, null);
		}
	}

	public void onResult(int code, String message, String data, String extra) {
		callback.onResult(code, message, data, extra);
	}

	public void onLoginCallback(int code, String message, String data, String extra) {
		callback.onResult(code, message, data, extra);
	}
}
