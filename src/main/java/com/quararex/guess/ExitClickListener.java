/*
 * Handles the exit button of the welcome retry dialog: plays the click sound, dismisses the
 * dialog, then finishes the activity hosting it.
 */
package com.quararex.guess;

import android.view.View;

import com.quararex.guess.util.ActivityHelper;

class ExitClickListener implements View.OnClickListener {
	final WelcomeActivity.RetryDialog dialog;
	
	ExitClickListener(WelcomeActivity.RetryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		ActivityHelper.playClickSound(dialog.getActivity());
		dialog.dismiss();
		dialog.getActivity().finish();
	}
}
