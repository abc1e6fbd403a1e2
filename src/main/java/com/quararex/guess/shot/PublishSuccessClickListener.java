/*
 * Handles the confirm button of PublishSuccessDialog by closing the dialog and the publish screen,
 * then sharing the new guess to Weibo if the box is ticked.
 */
package com.quararex.guess.shot;

import android.view.View;
import android.widget.CheckBox;

import com.quararex.guess.network.HttpResult.AnswerResult;

class PublishSuccessClickListener implements View.OnClickListener {
	final PublishSuccessDialog dialog;
	private final CheckBox checkBox;
	private final AnswerResult answerResult;

	PublishSuccessClickListener(PublishSuccessDialog dialog, CheckBox checkBox,
			AnswerResult answerResult) {
		this.dialog = dialog;
		this.checkBox = checkBox;
		this.answerResult = answerResult;
	}

	@Override
	public void onClick(View view) {
		this.dialog.dismiss();
		this.dialog.getActivity().finish();

		// The share runs on its own thread, so finishing the activity first does not stop it.
		if (this.checkBox.isChecked()) {
			this.dialog.publishTask.shareGuess(this.answerResult.data.guess);
		}
	}
}
