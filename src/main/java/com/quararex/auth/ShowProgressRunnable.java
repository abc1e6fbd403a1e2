/*
 * Replaces the shared LoginState progress dialog with a new, cancelable one showing message,
 * dismissing any previous dialog first. Each step catches and logs its own failure, so a failed
 * dismiss does not stop the new dialog from showing.
 */
package com.quararex.auth;

import android.app.ProgressDialog;
import android.content.Context;

final class ShowProgressRunnable implements Runnable {
	final Context context;
	final String message;

	ShowProgressRunnable(Context context, String message) {
		this.context = context;
		this.message = message;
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
