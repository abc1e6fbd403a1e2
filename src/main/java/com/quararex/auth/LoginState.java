package com.quararex.auth;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Date;

/** sdk的运行状态 */
public class LoginState {
	/** 当前登录所处的阶段 */
	public static int stage = 0;
	public static Date lastActionTime = new Date();
	/** 登录返回的 extParamOut */
	public static String lastMessage;
	public static ProgressDialog progressDialog;
	public static Handler mainHandler = new Handler(Looper.getMainLooper());
	/** 初始化进度 */
	public static int progressState = 0;
	private static boolean running = false;

	public static void markRunning() {
		running = true;
	}

	public static void markLoginTime() {
		lastActionTime = new Date();
	}

	public static boolean isRunning() {
		return running;
	}

	public static void showProgress(Context context, String message) {
		mainHandler.post(new ShowProgressRunnable(context, message));
	}

	public static void dismissProgress() {
		mainHandler.post(new DismissProgressRunnable());
	}

	public static void updateProgressState(int state) {
		progressState = state;
	}

	public static boolean hasStoredAccount(Context context) {
		return ConfigStore.getSessionInfo(context) != null;
	}

	/** 要求补充验证(动态密宝, 安全卡, 验证码)的错误码 */
	public static boolean isVerifyCode(int code) {
		return code == -10801010 || code == -10801020 || code == -10801030 || code == -10801032;
	}

	/** 免输入登录时"没有保存的登录信息"的错误码, 不算一次失败 */
	public static int getClearErrorCode(Context context) {
		return -10801005;
	}
}
