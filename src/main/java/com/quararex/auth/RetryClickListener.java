package com.quararex.auth;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	RetryClickListener(ConfirmClickListener2 parent, String[] items) {
		super();
		this.parent = parent;
		this.items = items;
	}

	final ConfirmClickListener2 parent;
	final String[] items;

	public void onClick(DialogInterface dialog, int which) {
		ConfirmHelper.showMobileLoginDialog(parent.dialogOwner.callback,
				parent.dialogOwner.useCountryCode, items,
				parent.dialogOwner.context, parent.dialogOwner.channel,
				parent.dialogOwner.showProgress);
	}
}
