/*
 * Public entry points of the login SDK. init must run first: it marks LoginState as running, and
 * login, loginByUserId, verifyAccount and loginFeedBack all check that before doing anything. Each
 * entry records its start time and hands the work to a background task or thread, reporting
 * through the caller's callback. login and loginByUserId also set LoginState.stage, which
 * loginFeedBack later passes to LoginFeedBackTask.
 */
package com.quararex.login.api;

import android.content.Context;

import com.quararex.sdk.callback.ProgressCallback;
import com.quararex.sdk.callback.ApiCallback;
import com.quararex.sdk.callback.UpdateCallback;
import com.quararex.auth.NetworkUtil;
import com.quararex.auth.Logger;
import com.quararex.auth.WoaConfig;
import com.quararex.auth.ContextTask;
import com.quararex.auth.ReportSender;
import com.quararex.auth.LoginTask;
import com.quararex.auth.InitTask;
import com.quararex.auth.DelegatingCallback;
import com.quararex.auth.UsernameRegisterTask;
import com.quararex.auth.LogEntry;
import com.quararex.auth.LoginRunnable;
import com.quararex.auth.AppConfig;
import com.quararex.auth.ConfigStore;
import com.quararex.auth.LoginState;
import com.quararex.auth.StringUtils;
import com.quararex.auth.PtLoginService;
import com.quararex.auth.AutoTestSender;
import com.quararex.auth.LoggingCallback;
import com.quararex.auth.LoginFeedBackTask;

import java.util.Date;

/**
 * 
 * @描述 : 快捷登录 提供给第三方使用的sdk api。 包括一键登录和第三方账号登录。
 * 
 */
public class OpenApi {

	/** 获取sdk的版本 */
	public static String getVersion() {
		return "2.3.13";
	}

	/** 获取错误码对应的错误描述 */
	public static String getErrorMessage(int errorCode) {
		String errorMessage = "";
		// Codes absent from AppConfig.messages yield an empty string.
		if (AppConfig.messages.containsKey(Integer.valueOf(errorCode))) {
			errorMessage = (String) AppConfig.messages.get(Integer.valueOf(errorCode));
		}
		return errorMessage;
	}

	/** 对loginOrReg模块进行初始化 */
	public static void init(Context ctx) {
		LoginState.markRunning();
		LoginState.markLoginTime();
		WoaConfig.initLogSwitch(ctx);
		final InitTask task = new InitTask(ctx);
		task.execute(new String[0]);
		// The stage-10 start report is sent without waiting for InitTask.
		ReportSender.sendReportForced(ctx, new LogEntry(ctx, 10, "0", 0L, 0, 0L, 1));
	}

	/**
	 * 反馈本次登录的结果
	 * 
	 * @param ctx
	 * @param loginOk
	 * @param resultCode
	 *            : 错误码
	 * @param token
	 */
	public static void loginFeedBack(final Context ctx, final boolean loginOk, final int resultCode, final String token) {
		// Calls made before init, or while not running, are ignored silently.
		if (LoginState.isRunning()) {
			Logger.info("OpenAPI", "loginFeedBack " + loginOk + " " + resultCode);
			AutoTestSender.report(AutoTestSender.lastOp, AutoTestSender.loginFeedBackOp, false,
				new String[] { "ctx", AutoTestSender.loginOkOp, AutoTestSender.resultCodeKey, AutoTestSender.tokenKey }, new Object[] {
						ctx, loginOk, resultCode, token });

			ContextTask.running = true;
			// 以下阶段不执行反馈任务
			switch (LoginState.stage) {
			case 10:
			case 21:
			case 70:
			case 80:
			case 90:
				break;
			default:
				new LoginFeedBackTask(ctx, loginOk, resultCode, token, LoginState.stage).execute(new String[0]);
				final Date d = new Date();
				final long wasted = d.getTime() - LoginState.lastActionTime.getTime();
				ReportSender.sendReportForced(ctx, new LogEntry(ctx, LoginState.stage, "199", LoginState.lastActionTime.getTime(),
					resultCode, wasted, token));
				break;
			}
		}
	}

	/**
	 * 点击登陆
	 * 
	 * @param callBack
	 *            : 回调
	 * @param needUI
	 *            : 未登录的时候是否需要展示登录界面
	 * @param tryMobileLoginTimes
	 *            : 号码登录尝试次数
	 * @param tryCustomMobileLogin
	 *            : 启用号码自定义登录
	 * @param showCountryList
	 *            : 展示国家列表
	 * @param ctx
	 * @param Attributes
	 *            : 保留参数
	 */
	public static void login(final ProgressCallback callBack, final boolean needUI, final int tryMobileLoginTimes,
			final boolean tryCustomMobileLogin, final boolean showCountryList, final Context ctx, final String Attributes) {

		AutoTestSender.report(AutoTestSender.loginOp, AutoTestSender.apiOp, needUI, new String[] { "callBack", "needUI", "tryMobileLoginTimes",
				"tryCustomMobileLogin", "showCountryList", "ctx", "attributes" }, new Object[] { callBack, needUI, tryMobileLoginTimes,
				tryCustomMobileLogin, showCountryList, ctx, Attributes });
		// A null callback returns silently, after the autotest report has been sent.
		if (callBack == null) {
			return;
		}

		final DelegatingCallback loggingCallback = new DelegatingCallback(callBack);
		if (!LoginState.isRunning()) {
			loggingCallback.onResult(-10801099, OpenApi.getErrorMessage(-10801099), null, null);
			return;
		}
		final String networkType = NetworkUtil.getNetworkType(ctx);
		// 当前网络未被识别
		if (StringUtils.isEmpty(networkType)) {
			if (NetworkUtil.hasNetwork(ctx)) {
				loggingCallback.onResult(-10801309, OpenApi.getErrorMessage(-10801309), null, null);
			} else {
				loggingCallback.onResult(-10801303, OpenApi.getErrorMessage(-10801303), null, null);
			}
			return;
		}

		LoginState.markLoginTime();
		// Stage 15 is what LoginFeedBackTask later reads: on failure it notifies login status if
		// an account is stored, or else clears the login flag.
		LoginState.stage = 15;
		final Thread thread = new Thread(new LoginRunnable(ctx, tryCustomMobileLogin, loggingCallback, needUI, showCountryList, Attributes));
		thread.start();
	}

	/**
	 * 该接口服务于apk第三方账号登录。
	 * @param callBack : 用户登录回调
	 * @param userId : 用户id
	 * @param password : 密码
	 * @param autologin : 自动登录
	 * @param needUI : 是否需要展示界面
	 * @param ctx : 上下文
	 * @param attrs : 自定义属性 
	 */
	public static void loginByUserId(ApiCallback callBack, String userId, String password, boolean autologin,
			boolean needUI, Context ctx, String attrs) {
		
		AutoTestSender.report(AutoTestSender.loginByUserIdOp, AutoTestSender.apiOp, needUI, new String[] { "callBack", "ctx", "attributes",
				"userId", "password", "autologin", "needUI" }, new Object[] { callBack, ctx, attrs, userId, password, autologin,
				needUI });

		if (callBack == null) {
			return;
		}
		final LoggingCallback loggingCallback = new LoggingCallback(callBack);
		if (!LoginState.isRunning()) {
			// The not-running error is reported through onSuccess, carrying code -10801099.
			loggingCallback.onSuccess(-10801099, OpenApi.getErrorMessage(-10801099), null);
			return;
		}
		LoginState.markLoginTime();
		// Stage 50 is neither skipped by loginFeedBack nor matched by any LoginFeedBackTask
		// branch, so its feedback runs but changes no stage-specific flags.
		LoginState.stage = 50;
		ConfigStore.getImsi(ctx);
		final PtLoginService service = new PtLoginService(userId, password, needUI, ctx, attrs, autologin, false, false);
		final boolean numberAuth = false;
		final boolean tryMobileLoginTime = false;
		// Both number-auth flags are passed as false for this account login.
		final LoginTask task = new LoginTask(ctx, needUI, loggingCallback, numberAuth, tryMobileLoginTime, autologin, service);
		task.execute(new String[0]);
	}
	
	/** 校验账号数据 */
	public static void verifyAccount(final UpdateCallback callBack, final String verifyCode, final String phoneNumber, final Context ctx,
			final String attributes) {
		if (callBack == null) {
			return;
		}

		// Arguments are checked before the running state, so bad input gets -10801023 even before
		// init.
		if (ctx == null || StringUtils.isEmpty(verifyCode) || StringUtils.isEmpty(phoneNumber)) {
			callBack.onComplete(-10801023, OpenApi.getErrorMessage(-10801023), null, null);
			return;
		}

		final boolean bRunning = LoginState.isRunning();
		if (!bRunning) {
			callBack.onComplete(-10801099, OpenApi.getErrorMessage(-10801099), null, null);
			return;
		}

		// No stage is set here, so loginFeedBack uses whatever stage the last flow left.
		LoginState.markLoginTime();
		final UsernameRegisterTask task = new UsernameRegisterTask(callBack, verifyCode, phoneNumber, ctx, attributes);
		task.execute(new String[0]);
	}

}
