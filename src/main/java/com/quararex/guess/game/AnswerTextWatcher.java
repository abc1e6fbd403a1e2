/*
 * Watches the answer field and enables the submit view only when the trimmed text has exactly the
 * current guess's answerCount characters.
 */
package com.quararex.guess.game;

import android.text.Editable;
import android.text.TextWatcher;

import com.quararex.guess.R;

class AnswerTextWatcher implements TextWatcher {
	final GuessFragment fragment;

	AnswerTextWatcher(GuessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void afterTextChanged(Editable editable) {
		// No guess is loaded yet, so there is no target length to compare against.
		if (fragment.currentGuess == null) {
			return;
		}
		// For example, with answerCount 4, the text " abcd " trims to 4 characters and enables
		// "Submit". Any other length shows "4 characters" and stays disabled.
		if (editable.toString().trim().length() != fragment.currentGuess.answerCount) {
			fragment.countLeaveView.setEnabled(false);
			fragment.countLeaveView.setText(String.format("%d个字", fragment.currentGuess.answerCount));
			fragment.answerEdit.setBackgroundResource(R.drawable.enterbox_normal);
		} else {
			fragment.answerEdit.setBackgroundResource(R.drawable.enterbox_active);
			fragment.countLeaveView.setText("提交");
			fragment.countLeaveView.setEnabled(true);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}
}
