package com.quararex.auth;

import android.content.DialogInterface;

class SubmitClickListener implements DialogInterface.OnClickListener {
	final StringBuffer input;
	final FeedbackClickListener reportContext;

	SubmitClickListener(FeedbackClickListener listener, StringBuffer buffer) {
		reportContext = listener;
		input = buffer;
	}

	public void onClick(DialogInterface dialog, int which) {
		ConfirmHelper.show(reportContext.owner.hint, reportContext.owner.challenge,
				reportContext.owner.key, input.toString(),
				reportContext.owner.context, reportContext.owner.listener,
				reportContext.owner.allowCancel);
	}
}
