/*
 * Dialog click handler that passes the wrapped listener's ui activity, callback and message to
 * LoginDialogs.onConfirm.
 */
package com.quararex.auth;

import android.content.DialogInterface;

class VerifyCodeMessageListener implements DialogInterface.OnClickListener {
	final VerifyCodeClickListener holder;

	VerifyCodeMessageListener(VerifyCodeClickListener listener) {
		super();
		holder = listener;
	}

	/**
	 * The dialog and the button index are ignored.
	 */
	public void onClick(DialogInterface d, int w) {
		LoginDialogs.onConfirm(this.holder.ui.activity, this.holder.ui.callback, this.holder.ui.message);
	}
}
