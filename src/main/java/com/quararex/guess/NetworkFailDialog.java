/*
 * Dialog fragment for a network failure that holds a settable message and tells a listener when it
 * closes.
 */
package com.quararex.guess;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

public class NetworkFailDialog extends DialogFragment {
	View.OnClickListener dismissListener;
	String message;

	public void setDismissListener(View.OnClickListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new NetworkFailDialogView(this, this.getActivity());
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		if (dismissListener != null) {
			// Called with a null view on every dismissal, whatever closed the dialog, so listeners
			// should not use their argument.
			dismissListener.onClick(null);
		}
	}

}
