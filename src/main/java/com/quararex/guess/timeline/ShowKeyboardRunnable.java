/*
 * Asks the input method manager to show the soft keyboard for the answer input. SHOW_IMPLICIT
 * marks the request as not made directly by the user.
 */
package com.quararex.guess.timeline;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable
{

	final AnswerActivity activity;

	ShowKeyboardRunnable(AnswerActivity activity)
	{
		this.activity = activity;

	}

	@Override
	public void run()
	{
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(activity.answerInput, InputMethodManager.SHOW_IMPLICIT);
	}

}
