package com.quararex.auth;

import android.content.DialogInterface;

import com.quararex.login.api.OpenApi;

class CancelPhoneClickListener implements DialogInterface.OnClickListener {
	CancelPhoneClickListener(MobileLoginUI outer) {
		super();
		this.outer = outer;
	}

	final MobileLoginUI outer;

	public void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
		outer.callback.onResult(-10801017,
						OpenApi.getErrorMessage(-10801017), null, null);
	}
}
