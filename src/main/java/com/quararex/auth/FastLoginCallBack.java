/*
 * Receives login results, reports them to AutoTestSender, and, based on loginType, finishes,
 * retries mobile login or falls back to fast login. Type 2 failures go to handleError. handleError
 * reruns MobileLoginTask up to maxRetry times with this object as its callback, then switches to
 * type 3 and starts fast login if fastLoginFlag is set. Each path that ends the flow runs
 * finishCallback. finishCallback sends statistics, starts ContextTask on success and forwards the
 * result to the wrapped ProgressCallback.
 */
package com.quararex.auth;

import android.content.Context;

import com.quararex.login.api.OpenApi;
import com.quararex.sdk.callback.FailureCallback;
import com.quararex.sdk.callback.FinishCallback;
import com.quararex.sdk.callback.ProgressCallback;
import com.quararex.sdk.callback.ResultCallback;

import java.util.Date;

public class FastLoginCallBack implements FailureCallback, ResultCallback,
        ProgressCallback, FinishCallback {
    private ProgressCallback callback;
    private boolean fastLoginFlag = false;
    private int maxRetry;
    /**
     * Counts MobileLoginTask retries; it starts at 0 and is never reset by this class.
     */
    private int retryCount = 0;
    private Context context;
    private boolean isAuto;
    private String extraInfo;
    private boolean needsRetry;
    /**
     * 1, 2 or 3 picks the report key and the failure handling in onResult; any other value ends
     * the flow with a fixed error.
     */
    private int loginType;

    public FastLoginCallBack(final int maxRetry, final boolean fastLoginFlag, final ProgressCallback callback, final int loginType, final Context context, final boolean isAuto, final boolean needsRetry, final String extraInfo) {
        this.maxRetry = maxRetry;
        this.fastLoginFlag = fastLoginFlag;
        this.callback = callback;
        this.loginType = loginType;
        this.retryCount = 0;
        this.context = context;
        this.isAuto = isAuto;
        this.extraInfo = extraInfo;
        this.needsRetry = needsRetry;
    }

    /**
     * Fast login runs only for automatic logins, and LoginLauncher gets this object, so its result
     * comes back to onResult; otherwise the flow ends with -10801101.
     */
    private void startFastLogin() {
        if (this.isAuto) {
            LoginLauncher.launch(this, this.needsRetry, this.context,
                    this.isAuto, null, this.extraInfo);
        } else {
            this.finishCallback(-10801101,
                    OpenApi.getErrorMessage(-10801101), null, null);
        }
    }

    private void reportStats(final int errCode) {
        Logger.info("FastLoginCallBack", " FastLoginCallBack.doRealCallBack(), errCode = " + errCode);
        // Milliseconds since LoginState.lastActionTime; for example, an action at 10,000 with now
        // at 12,500 gives 2,500.
        final long delta = new Date().getTime() - LoginState.lastActionTime.getTime();
        final LogEntry logEntry = new LogEntry(this.context, 15, "0", LoginState.lastActionTime.getTime(), errCode, delta, 0);
        ReportSender.sendReport(this.context, logEntry);
        ReportSender.sendReportForced(this.context, null);
    }

    private void handleError(final int errCode, final String message) {
        // Retries while retryCount < maxRetry; with maxRetry 2, the first and second failures each
        // start a new MobileLoginTask, and the third falls through to fast login or finish.
        if (this.maxRetry > 0 && this.maxRetry > this.retryCount) {
            ++this.retryCount;
            // This object is the task's callback, so the retry's result re-enters onResult with
            // loginType still 2.
            new MobileLoginTask(this.context, this, this.isAuto,
                    this.extraInfo).execute(new String[0]);
        } else if (this.fastLoginFlag) {
            // Switching to type 3 first makes the fast-login result take the finish branch in
            // onResult, so it is not retried.
            this.loginType = 3;
            this.startFastLogin();
        } else {
            this.finishCallback(errCode, message, "", "");
        }
    }

    private void finishCallback(final int code, final String message, final String data, final String extra) {
        this.reportStats(code);
        // ContextTask starts only on success, after statistics are sent and before the callback is
        // notified.
        if (code == 0) {
            new ContextTask(this.context).execute(new String[0]);
        }
        if (this.callback != null) {
            this.callback.onResult(code, message, data, extra);
        }
    }

    @Override
    public void onResult(final int errCode, final String message, final String data) {
        // The three-argument form passes null data and moves data into the extra slot.
        this.onResult(errCode, message, null, data);
    }

    @Override
    public void onResult(final int errCode, final String message, final String data, final String extra) {
        Logger.info(
                "FastLoginCallBack",
                " FastLoginCallBack.doCallBack(), errCode = " + errCode
                        + ", nowCallLogin: " + this.loginType);
        // A result equal to the configured clear error code is not reported to AutoTestSender.
        if (errCode != LoginState.getClearErrorCode(this.context)) {
            String key;
            // For example, loginType 2 gives the key mobileLogin.callback; unknown types give "n/a
            // callback".
            if (this.loginType == 1) {
                key = AutoTestSender.autoLoginOp + "."
                        + AutoTestSender.callbackOp;
            } else if (this.loginType == 2) {
                key = AutoTestSender.mobileLoginOp + "."
                        + AutoTestSender.callbackOp;
            } else if (this.loginType == 3) {
                key = AutoTestSender.customMobileLoginOp + "."
                        + AutoTestSender.callbackOp;
            } else {
                key = "n/a " + AutoTestSender.callbackOp;
            }
            AutoTestSender.report(AutoTestSender.lastOp, key, false,
                    new String[]{AutoTestSender.codeKey},
                    new Object[]{errCode});
        }
        if (errCode == 0) {
            this.finishCallback(errCode, message, data, extra);
        } else if (errCode == -10801017) {
            this.finishCallback(errCode, message, data, extra);
        } else {
            switch (this.loginType) {
                case 1: {
                    this.finishCallback(errCode, message, data, extra);
                    break;
                }
                case 2: {
                    this.handleError(errCode, message);
                    break;
                }
                case 3: {
                    this.finishCallback(errCode, message, data, extra);
                    break;
                }
                // An unknown loginType ends the flow with a fixed error code and no data.
                default: {
                    this.finishCallback(-10801026,
                            OpenApi.getErrorMessage(-10801027), null, null);
                    break;
                }
            }
        }
    }
}
