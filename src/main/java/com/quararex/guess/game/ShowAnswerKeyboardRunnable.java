/*
 * Asks the system to show the soft keyboard for the fragment's answer edit field when run.
 */
package com.quararex.guess.game;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowAnswerKeyboardRunnable implements Runnable {
	final GuessFragment fragment;

	ShowAnswerKeyboardRunnable(GuessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		InputMethodManager mgr = (InputMethodManager) fragment.mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT marks the request as not explicitly made by the user, so the system may
		// hide the keyboard more readily.
		mgr.showSoftInput(fragment.answerEdit, InputMethodManager.SHOW_IMPLICIT);
	}
}
