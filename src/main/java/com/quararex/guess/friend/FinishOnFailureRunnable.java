/*
 * Shows a short failure toast and then finishes the given activity; as a Runnable it can be handed
 * to code that runs it later.
 */
package com.quararex.guess.friend;

import android.widget.Toast;

class FinishOnFailureRunnable implements Runnable {
	final GuessOrAnswerActivity activity;
	FinishOnFailureRunnable(GuessOrAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, "加载失败", Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
