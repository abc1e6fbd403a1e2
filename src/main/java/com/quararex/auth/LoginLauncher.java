package com.quararex.auth;

import android.content.Context;

/** 弹出手机号码登录框 */
public class LoginLauncher {

	public static void launch(FastLoginCallBack callback, boolean useCountryCode, Context context,
			boolean showProgress, String channel, String extra) {
		CountryCodes.postLoginTask(callback, useCountryCode, context, showProgress, channel, extra);
	}
}
