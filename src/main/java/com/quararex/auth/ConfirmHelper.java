package com.quararex.auth;

import android.content.Context;

import com.quararex.sdk.callback.ApiCallback;

/** 在主线程弹出登录需要补充验证时的输入框 */
public class ConfirmHelper {

	/** 安全卡: 提示的位置和已输入的数字 */
	public static void showSecurityCodeDialog(String guid, String[] choices, String[] values, Context context,
			ApiCallback callback, boolean saveSession) {
		LoginState.mainHandler.post(new SecurityCodeDialog(context, choices, values, guid, callback, saveSession));
	}

	/** 动态密宝: 挑战码或随机数 */
	public static void showEKeyDialog(String guid, String challenge, String randomNum, String input, Context context,
			ApiCallback callback, boolean saveSession) {
		LoginState.mainHandler.post(new EKeyDialog(context, challenge, randomNum, guid, callback, saveSession));
	}

	/** 图片验证码 */
	public static void showCaptchaDialog(String guid, String imageUrl, String defaultText, Context context,
			ApiCallback callback, boolean saveSession) {
		LoginState.mainHandler.post(new CaptchaDialog(context, imageUrl, defaultText, guid, callback, saveSession));
	}

	/** 再次弹出动态密宝输入框 */
	public static void showEKeyDialogAgain(String guid, String challenge, String randomNum, String input, Context context,
			ApiCallback callback, boolean saveSession) {
		showEKeyDialog(guid, challenge, randomNum, input, context, callback, saveSession);
	}

	/** 再次弹出验证码输入框 */
	public static void showCaptchaDialogAgain(String imageUrl, String defaultText, String guid, Context context,
			ApiCallback callback, boolean saveSession) {
		showCaptchaDialog(guid, imageUrl, defaultText, context, callback, saveSession);
	}
}
