package com.quararex.auth;

import android.content.Context;

/**
 * 快捷登录: 有保存的会话时直接用它登录; 否则一键登录(短信), 失败后按需弹出手机号码登录框.
 */
public class LoginRunnable implements Runnable {
	private Context context;
	private boolean tryCustomMobileLogin;
	private DelegatingCallback callback;
	private boolean needUI;
	private boolean showCountryList;
	private String attributes;

	public LoginRunnable(Context context, boolean tryCustomMobileLogin, DelegatingCallback callback, boolean needUI,
			boolean showCountryList, String attributes) {
		this.context = context;
		this.tryCustomMobileLogin = tryCustomMobileLogin;
		this.callback = callback;
		this.needUI = needUI;
		this.showCountryList = showCountryList;
		this.attributes = attributes;
	}

	public void run() {
		if (LoginState.hasStoredAccount(context)) {
			final FastLoginCallBack fastCallback = new FastLoginCallBack(0, tryCustomMobileLogin, callback, 1, context,
					needUI, showCountryList, attributes);
			LoginState.mainHandler.post(new Runnable() {
				public void run() {
					new ConfigLoginTask(context, needUI, fastCallback, ConfigStore.getValue(context, "mobile"))
							.execute(new String[0]);
				}
			});
		} else {
			final FastLoginCallBack fastCallback = new FastLoginCallBack(0, tryCustomMobileLogin, callback, 2, context,
					needUI, showCountryList, attributes);
			LoginState.mainHandler.post(new Runnable() {
				public void run() {
					new MobileLoginTask(context, fastCallback, needUI, attributes).execute(new String[0]);
				}
			});
		}
	}
}
