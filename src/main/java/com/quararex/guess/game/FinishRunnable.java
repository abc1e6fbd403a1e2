/*
 * Finishes the fragment's activity. EpisodeDetailTask uses it as the progress dialog's cancel
 * callback.
 */
package com.quararex.guess.game;

class FinishRunnable implements Runnable {
	final EpisodeDetailTask task;

	FinishRunnable(EpisodeDetailTask task) {
		this.task = task;
	}

	@Override
	public void run() {
		task.fragment.getActivity().finish();
	}
}
