/*
 * Finishes the guess activity when the loading dialog of its task is cancelled.
 */
package com.quararex.guess.friend;

class FinishOnCancelRunnable implements Runnable {
	final GuessLoadTask   task;

	FinishOnCancelRunnable(GuessLoadTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.activity.finish();
	}
}
