/*
 * Runs on the UI thread after ShareGuessThread copies the updated user, and refreshes the gold
 * display in the given view.
 */
package com.quararex.guess.game;

import android.view.View;

class ShareGuessDoneRunnable implements Runnable {
	final ShareGuessThread thread;
	private final View view;

	ShareGuessDoneRunnable(ShareGuessThread thread, View view) {
		this.thread = thread;
		this.view = view;
	}

	@Override
	public void run() {
		thread.fragment.updateGoldView(view);
	}
}
