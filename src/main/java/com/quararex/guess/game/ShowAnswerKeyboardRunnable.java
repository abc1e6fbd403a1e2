package com.quararex.guess.game;

import android.view.inputmethod.InputMethodManager;

class ShowAnswerKeyboardRunnable implements Runnable {
	final GuessFragment fragment;

	ShowAnswerKeyboardRunnable(GuessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		InputMethodManager mgr = (InputMethodManager) fragment.mContext.getSystemService("input_method");
		mgr.showSoftInput(fragment.answerEdit, 1);
	}
}
