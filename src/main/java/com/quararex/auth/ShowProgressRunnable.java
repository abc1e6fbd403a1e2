package com.quararex.auth;

import android.app.ProgressDialog;
import android.content.Context;

final class ShowProgressRunnable implements Runnable {
	final Context context;
	final String message;

	ShowProgressRunnable(Context context2, String mesg) {
		context = context2;
		message = mesg;
	}

	public void run() {
		try {
			if (LoginState.progressDialog != null) {
				LoginState.progressDialog.dismiss();
			}
		} catch (Exception e) {
			Logger.errorWithThrowable("E", "e", e);
		}
		try {
			LoginState.progressDialog = ProgressDialog
					.show(context, null, message);
			LoginState.progressDialog.setCancelable(true);
		} catch (Exception e) {
			Logger.errorWithThrowable("E", "e", e);
		}
	}
}
