package com.quararex.auth;

import android.content.DialogInterface;

import com.quararex.login.api.OpenApi;

class CancelClickListener implements DialogInterface.OnClickListener {
	final SecurityCodeDialog dialog;

	CancelClickListener(SecurityCodeDialog runnable) {
		dialog = runnable;
	}

	public void onClick(DialogInterface paramDialogInterface,
			int paramInt) {
		new Thread(new SecurityCodeSessionCleaner(this)).start();
		paramDialogInterface.cancel();
		dialog.callback.onSuccess(
				-10801017,
				OpenApi.getErrorMessage(-10801017), null);
	}
}
