/*
 * Runs a phone-and-code authentication on a background thread and reports on it. doInBackground
 * calls authenticate, which returns a fixed code when SessionState refuses the request. Otherwise
 * performAuth runs an optional prepare step, then calls AuthClient.authenticate and times it into
 * endLog. Results produced on the worker thread reach the main thread through mainHandler with
 * CodeNotifier or FailureNotifier. onPostExecute dismisses the progress dialog, resets
 * SessionState and uploads the start and end logs; it passes the code and message to callback only
 * when notifyCallback is set.
 */
package com.quararex.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.quararex.auth.api.callback.ResultCallback;

import java.util.Date;

public class AuthTask extends BaseTask {
	/**
	 * When false, performAuth runs prepareAuth first and the final result is not given to
	 * callback; the flag is also passed to AuthClient.authenticate.
	 */
	private boolean notifyCallback;
	private boolean showProgress;
	private String code;
	ResultCallback callback;
	private LogEntry startLog = null;
	private LogEntry endLog = null;
	String phone;
	private Handler mainHandler;
	private Context context;

	public AuthTask(Context context, boolean showProgress, String code,
			String phone, ResultCallback callback, boolean notifyCallback) {
		this.context = context;
		this.showProgress = showProgress;
		this.code = code;
		this.phone = phone;
		this.callback = callback;
		this.notifyCallback = notifyCallback;
		// Bound to the main looper, so notifiers posted from doInBackground run on the UI thread.
		this.mainHandler = new Handler(Looper.getMainLooper());
	}

	private void appendLogCode(LogEntry alog) {
		if (alog != null) {
			// At stage 15, "04" is appended to the end log's event id, and prepareAuth skips the
			// start log.
			if (LoginState.stage == 15) {
				alog.setEventId(alog.getEventId() + "04");
			}
		}
	}

	/**
	 * Set only when prepare returns code 0; otherwise it keeps its earlier value, which is null on
	 * a fresh task.
	 */
	String responseBody;

	private AuthResult performAuth() {
		if (!this.notifyCallback) {
			prepareAuth();
		}
		Stopwatch stopwatch = Stopwatch.create().start();
		AuthResult authResult = AuthClient
				.authenticate(context, this.phone, this.code, "",
						this.notifyCallback);
		stopwatch.stop();
		// The message is recorded only for a non-zero code; a success records an empty string.
		this.endLog = new LogEntry(this.context, LoginState.stage, "120",
				stopwatch.getStartTime(), authResult.code, stopwatch.elapsedTime(),
				authResult.code != 0 ? authResult.message : "");

		return authResult;
	}

	private void prepareAuth() {
		SessionState.reset();
		if (this.showProgress) {
			LoginState.dismissProgress();
		}
		AuthResult prepareResult = AuthClient
				.prepare(this.context, this.phone, this.code, false);
		int prepareCode = prepareResult.code;
		if (prepareCode == 0) {
			responseBody = prepareResult.message;
		}
		// prepareCode is posted whatever its value, and performAuth goes on to authenticate even
		// when prepare failed.
		this.mainHandler.post(new CodeNotifier(this, prepareCode));
		if (LoginState.stage != 15) {
			Date endTime = new Date();
			// Measured from LoginState.lastActionTime to now; for example, a last action 1500 ms
			// ago gives a duration of 1500.
			long duration = endTime.getTime()
					- LoginState.lastActionTime.getTime();

			startLog = new LogEntry(this.context, LoginState.stage, "0",
					LoginState.lastActionTime.getTime(), prepareCode,
					duration, 1, StringUtils.toLogText(responseBody));
		}
	}

	protected AuthResult authenticate(String[] params) {
		AuthResult lastResult = null;

		// A refused request still reaches onAuthFinished with code -10801019, and both log entries
		// stay null.
		if (!SessionState.isRequestAllowed()) {
			this.mainHandler.post(new FailureNotifier(this));
			lastResult = new AuthResult(-10801019);
		} else {
			lastResult = performAuth();
		}
		return lastResult;
	}

	protected void onAuthFinished(AuthResult result) {
		super.onPostExecute(result);

		if (this.showProgress) {
			LoginState.dismissProgress();
		}
		SessionState.reset();

		// Each entry is null when its step was skipped, so only the logs of steps that actually
		// ran are uploaded.
		if (this.startLog != null) {
			ReportSender.sendReport(context, startLog);
		}

		if (this.endLog != null) {

			appendLogCode(endLog);
			ReportSender.sendReport(context,endLog);

		}
		// A forced upload with no entry is started each time the task finishes, after the
		// individual sends.
		ReportSender.sendReportForced(context, null);
		// callback is used only here and must be non-null whenever notifyCallback is true.
		if (this.notifyCallback)
			this.callback.onResult(result.code, result.message, null, null);
	}

	protected void onPreExecute() {
		super.onPreExecute();
		if (this.showProgress)
			LoginState.showProgress(this.context, "检查通讯网络情况");
	}

	/**
	 * authenticate ignores the parameter array.
	 */
	protected Object doInBackground(Object[] paramArrayOfParams) {
		return authenticate((String[]) paramArrayOfParams);
	}

	protected void onPostExecute(Object paramObject) {
		onAuthFinished((AuthResult) paramObject);
	}

}
