package com.quararex.auth;

import android.content.Context;
import android.os.AsyncTask;

import com.quararex.login.api.OpenApi;
import com.quararex.sdk.callback.ApiCallback;

import java.util.Date;

@SuppressWarnings("rawtypes")
public class LoginTask extends AsyncTask {
	private ApiCallback callback;
	private Context context;
	private boolean showProgress;
	private boolean isSecondary;
	private boolean isAlternate;
	private boolean saveSession;
	private PtLoginService loginAction = null;
	private LogEntry rootLog = null;
	private LogEntry plainLog = null;
	private LogEntry retryLog = null;
	private LogEntry fallbackLog = null;

	public LoginTask(Context context, boolean showProgress, ApiCallback callback,
			boolean isSecondary, boolean isAlternate, boolean saveSession,
			PtLoginService loginAction) {
		super();
		this.context = context;
		this.loginAction = loginAction;
		this.showProgress = showProgress;
		this.callback = callback;
		this.isSecondary = isSecondary;
		this.isAlternate = isAlternate;
		this.saveSession = saveSession;
	}

	private void appendLogSuffix(LogEntry log) {
		if (log != null && LoginState.stage == 15) {
			log.setEventId(log.getEventId() + "01");
		}
	}

	@SuppressWarnings("unused")
	protected PtLoginResult login(String... params) {
		if (!SessionState.isRequestAllowed()) {
			return new PtLoginResult(-10801019);
		}
		return loginAction.login();
	}


	protected void onLoginResult(PtLoginResult result) {
		super.onPostExecute(result);

		if (showProgress) {
			LoginState.dismissProgress();
		}
		SessionState.reset();
		long duration = new Date().getTime() - LoginState.lastActionTime.getTime();
		if (isSecondary) {
			retryLog = new LogEntry(context, LoginState.stage, "130",
					LoginState.lastActionTime.getTime(), result.code, duration,
					1, result.sessionId, result.account, result.token);
		} else if (isAlternate) {
			fallbackLog = new LogEntry(context, LoginState.stage, "120",
					LoginState.lastActionTime.getTime(), result.code, duration,
					1, result.sessionId, result.account, result.token);
		} else {
			plainLog = new LogEntry(context, LoginState.stage, "110",
					LoginState.lastActionTime.getTime(), result.code, duration,
					1, result.sessionId, result.account, result.token);
		}
		rootLog = new LogEntry(context, LoginState.stage, "0",
				LoginState.lastActionTime.getTime(), result.code, duration,
				1, result.sessionId, result.account, result.token);

		if (rootLog != null) {
			ReportSender.sendReport(context, rootLog);
		}
		if (plainLog != null) {
			appendLogSuffix(plainLog);
			ReportSender.sendReport(context, plainLog);
		}
		if (retryLog != null) {
			appendLogSuffix(retryLog);
			ReportSender.sendReport(context, retryLog);
		}
		if (fallbackLog != null) {
			appendLogSuffix(fallbackLog);
			ReportSender.sendReport(context, fallbackLog);
		}
		ReportSender.sendReportForced(context, null);

		AuthResult authResult;
		try {
			if (result.code == 0) {
				if (showProgress) {
					ToastUtil.showToast(context, "登录成功");
				}
				new ContextTask(context).execute(new String[0]);
				authResult = AuthClient.fetchAuthResult(context, result.account);
				callback.onSuccess(authResult.code, OpenApi.getErrorMessage(authResult.code),
						authResult.code == 0 ? authResult.token : null);
			} else if (result.code == -10801030) {
				if (showProgress) {
					ConfirmHelper.showSecurityCodeDialog(result.sessionId, result.choices, null,
							context, callback, saveSession);
				}
				callback.onSuccessList(result.code, OpenApi.getErrorMessage(result.code), result.sessionId, result.choices);
			} else if (result.code == -10801020 || result.code == -10801010) {
				if (showProgress) {
					ConfirmHelper.showEKeyDialog(result.sessionId, result.challenge,
							result.randomNum, null, context, callback, saveSession);
				}
				String ekey = result.code == -10801020 ? result.challenge : result.randomNum;
				callback.onFailure(result.code, OpenApi.getErrorMessage(result.code), result.sessionId, ekey);
			} else if (result.code == -10801032) {
				if (showProgress) {
					ConfirmHelper.showCaptchaDialog(result.sessionId, result.checkCodeUrl, null, context, callback, saveSession);
				}
				callback.onError(result.code, OpenApi.getErrorMessage(result.code), result.sessionId, result.checkCodeUrl);
			} else {
				if (showProgress) {
					ToastUtil.showToast(context, result.message);
				}
				callback.onSuccess(result.code, result.message,null);
			}
		} catch (Exception e) {
			Logger.errorWithThrowable("PtLoginTask", "error", e);
			callback.onSuccess(-10801002, OpenApi.getErrorMessage(-10801002), null);
			if (showProgress) {
				ToastUtil.showToast(context, "登录失败");
			}
		}
	}

	protected Object doInBackground(Object[] params) {
		return this.login((String[]) params);
	}

	protected void onPostExecute(Object result) {
		this.onLoginResult((PtLoginResult) result);
	}

	protected void onPreExecute() {
		super.onPreExecute();
		if (this.showProgress){
			LoginState.showProgress(this.context, "检查通讯网络情况");
		}
	}

}
