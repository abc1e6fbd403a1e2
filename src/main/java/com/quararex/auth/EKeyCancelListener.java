package com.quararex.auth;

import android.content.DialogInterface;

import com.quararex.login.api.OpenApi;

class EKeyCancelListener implements DialogInterface.OnClickListener {
	final EKeyDialog owner;

	EKeyCancelListener(EKeyDialog owner) {
		this.owner = owner;
	}

	public void onClick(DialogInterface dialog, int which) {
		new Thread(new EKeySerialCleaner(this)).start();
		dialog.cancel();
		owner.callback.onSuccess(-10801017, OpenApi.getErrorMessage(-10801017), null);
	}
}
