package com.quararex.auth;

import android.content.DialogInterface;

class ConfirmClickListener3 implements DialogInterface.OnClickListener {
	final VerifyCodeClickListener holder;

	ConfirmClickListener3(VerifyCodeClickListener listener) {
		super();
		holder = listener;
	}

	public void onClick(DialogInterface d, int w) {
		LoginDialogs.onConfirm(this.holder.ui.activity, this.holder.ui.callback, this.holder.ui.message);
	}
}
