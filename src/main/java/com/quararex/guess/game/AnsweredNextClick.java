/*
 * Closes the answered dialog, then asks its answer task's fragment to load the next guess.
 */
package com.quararex.guess.game;

import android.view.View;

class AnsweredNextClick implements View.OnClickListener {
	final AnsweredDialog dialog;

	AnsweredNextClick(AnsweredDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		dialog.answerTask.fragment.loadNextGuess();
	}
}
