package com.quararex.auth;

import android.content.Context;
import android.os.AsyncTask;

import java.util.Date;

import com.quararex.login.api.OpenApi;
import com.quararex.sdk.callback.FailureCallback;

public class ConfigLoginTask extends AsyncTask {
    private Context context;
    private boolean showProgress;
    private LogEntry loginReport = null;
    private LogEntry preReport   = null;
    private String phoneNumber;
    private String sessionGuid;

    private FailureCallback callback;

    public ConfigLoginTask(Context context, boolean showProgress, FailureCallback callback, String phoneNumber) {
        this.context = context;
        this.showProgress = showProgress;
        this.callback = callback;
        this.phoneNumber = phoneNumber;
    }
    
    private int performLogin() {
        int result = -10801005;
        if (LoginState.hasStoredAccount(this.context)) {
            SessionInfo localSession = ConfigStore.getSessionInfo(this.context);
            if (localSession != null) {
                ConfigStore.setLoginFlag(this.context, false);

                Stopwatch standbyAuthTimer = Stopwatch.create().start();
                AuthResult authResult = AuthClient.authenticate(this.context, localSession.getKey(), localSession.getValue());
                standbyAuthTimer.stop();
                result = authResult.code;
                if (result == 0) {
                    this.sessionGuid = authResult.sessionGuid;
                }
                this.preReport = new LogEntry(this.context, LoginState.stage, "120", 
                        standbyAuthTimer.getStartTime(), (StringUtils.isEmpty(this.sessionGuid) ? -1 : 0), 
                        standbyAuthTimer.elapsedTime(), 1, 
                        StringUtils.nullToEmpty(this.sessionGuid));
            }
        }
        return result;
    }

    private void reportResult(LogEntry report) {
        if ((report != null) && (LoginState.stage == 15)) {
            report.setEventId(report.getEventId() + "02");
        }
    }

    protected Integer loginInBackground(String... params) {
        Logger.error("E", "backg");
        if (!SessionState.isRequestAllowed()) {
            return -10801019;
        }
        
        return performLogin();
    }

    protected void onLoginResult(Integer result) {
        super.onPostExecute(result);
        if (this.showProgress) LoginState.dismissProgress();
        SessionState.reset();

        if (result.intValue() == 0)
        {
            this.callback.onResult(result,
                    OpenApi.getErrorMessage(result.intValue()),
                    this.sessionGuid);
        }
        else
        {
            this.callback.onResult(result,
                    OpenApi.getErrorMessage(result.intValue()), null);
        }

        if (LoginState.stage != 15) {
            long currentTime = new Date().getTime();
            long duration = currentTime - LoginState.lastActionTime.getTime();
            this.loginReport = new LogEntry(this.context, LoginState.stage, "0", LoginState.lastActionTime.getTime(), result, duration, 0, StringUtils.nullToEmpty(this.sessionGuid));
        }
        if (this.loginReport != null)
            ReportSender.sendReport(this.context, this.loginReport);
        if (this.preReport != null)
        {
            reportResult(this.preReport);
            ReportSender.sendReport(this.context, this.preReport);
        }
        ReportSender.sendReportForced(this.context, null);
    }

	@Override
	protected Object doInBackground(Object[] params) {
		return loginInBackground((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onLoginResult((Integer) result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		if (this.showProgress)
        {
            LoginState.showProgress(this.context, "检查通讯网络情况");
        }
        Logger.error("E", "pre");
	}
}
