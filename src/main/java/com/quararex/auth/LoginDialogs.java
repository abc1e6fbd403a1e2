package com.quararex.auth;

import android.content.Context;

/** 重新弹出手机号码和验证码的输入框 */
class LoginDialogs {

	static void onRetry(Context context, com.quararex.sdk.callback.ResultCallback callback, Context activity,
			boolean useCountryCode, String channel, String extra) {
		CountryCodes.postLoginTask(callback, useCountryCode, activity, true, channel, extra);
	}

	static void onConfirm(Context activity, com.quararex.auth.api.callback.ResultCallback callback, String phone) {
		LoginState.mainHandler.post(new LoginUi(activity, callback, phone));
	}
}
