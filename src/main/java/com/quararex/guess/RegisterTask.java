/*
 * Registers the device in doInBackground and acts on the reply in onPostExecute. On success it
 * stores the account, user and server time offset, then opens the main screen. On failure it shows
 * a force-upgrade or retry dialog, or finishes the activity if it is stopped.
 */
package com.quararex.guess;

import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.LoginResult;
import com.quararex.guess.network.Login;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.network.User;
import com.quararex.guess.util.ApiTask;
import com.quararex.guess.util.TaskUtils;

class RegisterTask extends ApiTask {
	final WelcomeActivity activity;
	
	RegisterTask(WelcomeActivity activity) {
		this.activity = activity;
	}

	protected LoginResult register(AccountStore... params) {
		long start = System.currentTimeMillis();
		LoginResult result = NetworkUtils.regist(
				TaskUtils.getDeviceId(activity), 
				TaskUtils.getChannel(activity.getApplicationContext()), 
				TaskUtils.getVersionName(activity.getApplicationContext()));
		long duration = System.currentTimeMillis() - start;
		// keep the welcome screen visible for at least one second
		long extra = 1000L - duration;
		// For example, a call taking 300 ms sleeps 700 ms more, and one taking over 1000 ms does
		// not sleep. An interrupt cuts the wait short and the result is still returned.
		if (extra > 0) {
			try {
				Thread.sleep(extra);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		return result;
	}
	
	protected void handleLoginResult(LoginResult result) {
		if (HttpResult.isExecuteSuccess(result)) {
			Login login = result.data.login;
			AccountStore.saveAccount(activity, login.userId, login.accessToken);
			User user = result.data.user;
			GuessApp app = ((GuessApp)activity.getApplication());
			app.setUser(user);
			// currentTime is in seconds. For example, a server time of 1,000,000 s against a local
			// clock of 999,999,500 ms gives an offset of 500 ms.
			app.serverTimeOffset = result.data.currentTime * 1000L - System.currentTimeMillis();
			activity.openMainActivity();
		}else {
			if (!activity.stopped) {
				// 104: the client version is no longer supported
				if(result != null && result.result == 104){
					activity.showForceUpgradeDialog(result.errorMessage);
				}else {
				
					// A null result goes to the retry dialog without touching the stored account.
					// A non-null failure first clears it, saving user id 0 and a null token.
					if (result != null) {
						AccountStore.saveAccount(activity.getApplicationContext(), 0L, null);
					}
					activity.showRetryDialog();
				}
			}else {
				activity.finish();
			}
		}
	}

	@Override protected Object doInBackground(Object... params) {
		return register((AccountStore[]) params);
	}
	
	@Override protected void onPostExecute(Object result) {
		handleLoginResult((LoginResult) result);
	}
}
