package com.quararex.guess.game;

import android.view.View;

class WrongAnswerDialogClick implements View.OnClickListener {
	final WrongAnswerDialog dialog;

	WrongAnswerDialogClick(WrongAnswerDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		dialog.answerTask.fragment.loadNextGuess();
	}
}
