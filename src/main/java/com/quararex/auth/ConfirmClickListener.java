package com.quararex.auth;

import android.content.DialogInterface;

import com.quararex.login.api.OpenApi;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final FeedbackDialog owner;

	ConfirmClickListener(FeedbackDialog owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		new Thread(new UploadRunnable(this)).start();
		dialog.cancel();
		owner.listener.onSuccess(-10801017, OpenApi.getErrorMessage(-10801017), null);
	}
}
