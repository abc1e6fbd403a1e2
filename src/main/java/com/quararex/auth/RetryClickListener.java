package com.quararex.auth;

import android.content.DialogInterface;

class RetryClickListener implements DialogInterface.OnClickListener {
	RetryClickListener(SecurityCodeSubmitListener parent, String[] items) {
		super();
		this.parent = parent;
		this.items = items;
	}

	final SecurityCodeSubmitListener parent;
	final String[] items;

	public void onClick(DialogInterface dialog, int which) {
		ConfirmHelper.showSecurityCodeDialog(parent.dialogOwner.guid,
				parent.dialogOwner.labels, items,
				parent.dialogOwner.context, parent.dialogOwner.callback,
				parent.dialogOwner.saveSession);
	}
}
