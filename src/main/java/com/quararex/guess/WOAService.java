/*
 * Service that, when created, initializes OpenApi and starts a login with a WoaCallback.
 * registerWoa sends a code together with the saved account to the server, reports the outcome back
 * to OpenApi and stops the service.
 */
package com.quararex.guess;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.WOAResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.login.api.OpenApi;

public class WOAService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d("guess", "service start...");
		OpenApi.init(this);
		OpenApi.login(new WoaCallback(WOAService.this), false, 3, false, false,
				WOAService.this, null);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d("guess", "service destroy...");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Sticky, so the system may recreate the service after killing it, and that reruns
		// onCreate and the login.
		return Service.START_STICKY;
	}

	final void registerWoa(String code) {
		boolean result = false;
		int resultCode = -1;
		String token = null;
		// Without a saved account nothing is sent, no feedback is given and the service does not
		// stop itself here.
		AccountStore store = AccountStore.loadAccount(this);
		if (store != null) {
			try {
				WOAResult wr = NetworkUtils.woaRegist(store.userId,
						store.accessToken, code);
				if (HttpResult.isExecuteSuccess(wr) && wr.data.woa != null) {
					// Success needs a successful HTTP result, a woa block and resultCode 0.
					// Without a woa block, result stays false and resultCode stays -1.
					result = wr.data.woa.resultCode == 0;
					resultCode = wr.data.woa.resultCode;
					token = wr.data.woa.token;
				}

			} catch (Exception e) {
				Log.e("guess", e.toString());
			} finally {
				Log.d("guess", "result:" + result + " " + resultCode);
				// Because this is in finally, OpenApi gets feedback and the service stops even
				// when the request throws.
				OpenApi.loginFeedBack(this, result, resultCode, token);
				stopSelf();
			}
		}

	}
}
