/*
 * Applies a login outcome on a background thread. On failure it stops any pending or waiting login
 * flow and clears flags chosen by stage. If a token is given, it decrypts it into token, mobile
 * and timestamp and stores the resulting session in ConfigStore.
 */
package com.quararex.auth;

import android.content.Context;
import android.os.AsyncTask;

/** 登录结果反馈任务 */
public class LoginFeedBackTask extends AsyncTask {

	private String token;

	private boolean loginOk;

	private int resultCode;

	private Context context;

	/**
	 * Holds the LoginState.stage value taken when OpenApi.loginFeedBack ran; it picks which flags
	 * are touched on failure.
	 */
	private int stage;

	public LoginFeedBackTask(Context context, boolean loginOk, int resultCode, String token, int stage) {
		super();
		this.token = token;
		this.loginOk = loginOk;
		this.resultCode = resultCode;
		this.context = context;
		this.stage = stage;
	}

	/** 对token进行解密出来 */
	private String resolveToken(String token) {
		String session = null;

		KeyProvider keyObject = null;
		// A token shaped "cipher|phone" is decrypted with the key stored for that phone, and an
		// unknown phone ends with null. A "|" at index 0 is not treated as a separator.
		if (token.indexOf("|") > 0) {
			// 先取出"|"之后的部分, 如果有再获取对应的key
			String phone = token.substring(token.indexOf("|") + 1);
			if (!StringUtils.isEmpty(phone)) {
				// 获取guid
				keyObject = GuidService.findGuidByPhone(context, phone);
				if (keyObject == null) {
					Logger.error("LoginFeedBackTask", "not found guid " + phone);
					return session;
				}
			}
			token = token.substring(0, token.indexOf("|"));
		}

		session = DesUtils.decrypt(token, keyObject, context);
		return session;
	}

	/** 通知登录状态 */
	private void notifyLoginStatus() {
		if (LoginState.isVerifyCode(resultCode)) {
			ConfigStore.setVerified(context, true);
		}
	}

	/** 执行回调 */
	protected String runFeedBack(String... params) {
		if (resultCode != 0) {
			if (LoginFlow.isPending()) {
				LoginFlow.cancelPending();
			}
			if (LoginFlow.isWaiting()) {
				LoginFlow.stopWaiting();
			}
		}
		// These two resets run for every result, success included.
		LoginFlow.setLoginValid(false);
		LoginFlow.setSmsState(false, null, null);

		if (stage == 40 || stage == 401) {
			if (resultCode != 0) {
				notifyLoginStatus();
			}
		} else if (stage == 15) {
			if (resultCode != 0) {
				if (LoginState.hasStoredAccount(context)) {
					notifyLoginStatus();
				} else {
					ConfigStore.clearLoginFlag(context);
				}
			}
		} else if (stage == 33) {
			if (resultCode != 0) {
				ConfigStore.clearLoginFlag(context);
			}
		} else if (stage == 43) {
			if (resultCode != 0) {
				ConfigStore.clearBindFlag(context);
			}
		}

		// This result code makes the stored guid be dropped through GuidService.refreshGuid.
		if (resultCode == -10256103) {
			GuidService.refreshGuid(context);
		}

		if (!StringUtils.isEmpty(token)) {
			try {
				final String session = this.resolveToken(token);
				if (!StringUtils.isEmpty(session)) {
					// The plain session must hold at least three "|"-separated parts. For example,
					// "t|m|x" gives timestamp 0 because "x" is not a long, while fewer parts throw
					// and are only logged.
					final String[] sessions = session.split("\\|");
					final String token = sessions[0];
					final String mobile = sessions[1];
					final String tokentimestamp = sessions[2];
					Logger.verbose("LoginFeedBackTask", "token *** mobile " + mobile + " tokentimestamp " + tokentimestamp);

					SessionInfo sessionObj = null;
					// A mobile starting with "s" builds the other session kind and is not saved as
					// the device mobile.
					if(mobile.startsWith("s")) {
						sessionObj = SessionInfo.ofTwo(mobile,token,LongParser.parseLongOr(tokentimestamp, 0));
					} else {
						sessionObj = SessionInfo.ofOne(mobile,token,LongParser.parseLongOr(tokentimestamp, 0));
						ConfigStore.saveMobile(context, mobile);
					}

					ConfigStore.saveSession(context, mobile, sessionObj);
				}
			} catch (final Exception e) {
				Logger.errorWithThrowable("LoginFeedBackTask", "LoginFeedBackTask error token ***", e);
			}
		}

		return null;
	}

	@Override
	protected Object doInBackground(Object[] params) {
		// The cast needs execute to receive a String[], as OpenApi does with new String[0].
		return this.runFeedBack((String[])params);
	}

}
