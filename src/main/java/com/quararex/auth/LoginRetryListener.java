/*
 * Dialog click handler that restarts login through LoginDialogs.onRetry, using the context,
 * callback, activity and attributes held by the retry dialog, whichever button was pressed.
 */
package com.quararex.auth;

import android.content.DialogInterface;

class LoginRetryListener implements DialogInterface.OnClickListener {

	final LoginRetryDialog holder;
	
	LoginRetryListener(LoginRetryDialog holder) {
		super();
		this.holder = holder;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		LoginDialogs.onRetry(holder.ui.context, holder.ui.callback, holder.ui.activity, true, "", holder.ui.attributes);
	}
	
}
