/*
 * Handles the retry button: plays the click sound, dismisses the dialog, then restarts loading.
 * The cast requires the host activity to be a WelcomeActivity.
 */
package com.quararex.guess;

import android.view.View;

import com.quararex.guess.util.ActivityHelper;

class RetryClickListener implements View.OnClickListener {
	final WelcomeActivity.RetryDialog dialog;

	RetryClickListener(WelcomeActivity.RetryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		ActivityHelper.playClickSound(dialog.getActivity());
		dialog.dismiss();
		((WelcomeActivity)dialog.getActivity()).startLoading();
	}
}
