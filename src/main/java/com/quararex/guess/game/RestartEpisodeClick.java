/*
 * On the result dialog's restart button, resets the fragment's episode progress and starts a fresh
 * episode-detail task.
 */
package com.quararex.guess.game;

import android.view.View;

import com.quararex.guess.util.ActivityHelper;

class RestartEpisodeClick implements View.OnClickListener {
	final EpisodeResultDialog dialog;

	RestartEpisodeClick(EpisodeResultDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		ActivityHelper.playClickSound(dialog.fragment.mContext);
		// The index goes back to -1 and both counters to zero before the new task starts.
		dialog.fragment.questionIndex = -1;
		dialog.fragment.questionCount = 0;
		dialog.fragment.correctCount = 0;
		// The new task is stored on the fragment before it is started through parallelExecute with
		// no arguments.
		dialog.fragment.episodeTask = new EpisodeDetailTask(dialog.fragment);
		dialog.fragment.episodeTask.parallelExecute(new Void[0]);
		dialog.dismiss();
	}
}
