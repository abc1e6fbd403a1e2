/*
 * Dialog button handler that re-shows the EKey dialog with the submit listener owner's guid,
 * challenge, random number, context, callback and session flag, plus the shared buffer's text.
 */
package com.quararex.auth;

import android.content.DialogInterface;

class EKeyMessageListener implements DialogInterface.OnClickListener {
	final StringBuffer input;
	final EKeySubmitListener listener;

	EKeyMessageListener(EKeySubmitListener listener, StringBuffer buffer) {
		this.listener = listener;
		input = buffer;
	}

	public void onClick(DialogInterface dialog, int which) {
		// The buffer is read at click time, so text added to it after construction is included.
		ConfirmHelper.showEKeyDialogAgain(listener.owner.guid, listener.owner.challenge,
				listener.owner.randomNum, input.toString(),
				listener.owner.context, listener.owner.callback,
				listener.owner.saveSession);
	}
}
