package com.quararex.auth;

import android.content.DialogInterface;

class EKeyMessageListener implements DialogInterface.OnClickListener {
	final StringBuffer input;
	final EKeySubmitListener reportContext;

	EKeyMessageListener(EKeySubmitListener listener, StringBuffer buffer) {
		reportContext = listener;
		input = buffer;
	}

	public void onClick(DialogInterface dialog, int which) {
		ConfirmHelper.showEKeyDialogAgain(reportContext.owner.guid, reportContext.owner.challenge,
				reportContext.owner.randomNum, input.toString(),
				reportContext.owner.context, reportContext.owner.listener,
				reportContext.owner.saveSession);
	}
}
