/*
 * Handles the cancel button of the security-code dialog. It starts a SecurityCodeSessionCleaner on
 * a new thread, cancels the dialog and reports code -10801017, with its OpenApi message, to the
 * dialog's callback.
 */
package com.quararex.auth;

import android.content.DialogInterface;

import com.quararex.login.api.OpenApi;

class CancelClickListener implements DialogInterface.OnClickListener {
	final SecurityCodeDialog dialog;

	CancelClickListener(SecurityCodeDialog dialog) {
		this.dialog = dialog;
	}

	public void onClick(DialogInterface dialogInterface,
			int which) {
		new Thread(new SecurityCodeSessionCleaner(this)).start();
		dialogInterface.cancel();
		dialog.callback.onSuccess(
				-10801017,
				OpenApi.getErrorMessage(-10801017), null);
	}
}
