/*
 * Loads an episode's guesses and starts the round at the first one. onPreExecute empties or
 * creates the fragment's guess list, hides the reload button, clears the photo and shows a
 * progress dialog. Cancelling that dialog finishes the activity through FinishRunnable.
 * showEpisodeDetail fills the list and sets questionCount, currentGuess and a 1-based
 * questionIndex. It then loads the first picture and binds the guess views.
 */
package com.quararex.guess.game;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Toast;

import com.quararex.guess.GuessProgressDialog;
import com.quararex.guess.network.Guess;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.GuessEpisodeDetailResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.BackgroundTask;

import java.util.ArrayList;

final class EpisodeDetailTask extends BackgroundTask {
	GuessProgressDialog progressDialog;
	final GuessFragment fragment;

	EpisodeDetailTask(GuessFragment fragment) {
		this.fragment = fragment;
	}

	protected GuessEpisodeDetailResult loadEpisodeDetail(Void... params) {
		return NetworkUtils.getGuessEpisodeDetail(fragment.appSession.userId,
				fragment.appSession.accessToken, fragment.episodeId);
	}

	protected void showEpisodeDetail(GuessEpisodeDetailResult result) {
		progressDialog.dismiss();
		fragment.updateGoldView(fragment.getView());
		if (!HttpResult.isExecuteSuccess(result)) {
			// A null result is mapped to code 0. Only 20008, meaning too few questions are left in
			// the episode, closes the activity with a toast. Other failures leave the cleared
			// screen in place.
			int i = result != null ? result.result : 0;
			if (i == 20008) {
				fragment.getActivity().finish();
				Toast.makeText(fragment.getActivity(), "关卡剩余题目数目不足,请稍候再试", Toast.LENGTH_SHORT).show();
			}
		} else if (result.data.guesses != null && result.data.guesses.size() > 0) {
			fragment.episodePic = result.data.episode.picUrl;
			// The list was emptied in onPreExecute, so questionCount equals the number returned.
			// For example, 10 guesses give questionCount 10 and questionIndex 1.
			fragment.guesses.addAll(result.data.guesses);
			fragment.questionCount = fragment.guesses.size();
			fragment.currentGuess = fragment.guesses.get(0);
			fragment.questionIndex = 1;
			fragment.imageLoader.loadImage(fragment.currentGuess.picUrl, fragment.photoView);
			fragment.updateGoldView(fragment.getView());
			fragment.bindGuessView(fragment.getView());
		}
	}

	@Override
	protected Object doStuffInBackground(Object... params) {
		return loadEpisodeDetail((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showEpisodeDetail((GuessEpisodeDetailResult) result);
	}

	@Override
	protected void onPreExecute() {
		// Clearing before the request keeps guesses from an earlier load out of the new round.
		if(fragment.guesses!=null) {
			fragment.guesses.clear();
		} else {
			fragment.guesses = new ArrayList<Guess>();
		}
		
		fragment.reloadButton.setVisibility(View.GONE);
		fragment.photoView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
		progressDialog = GuessProgressDialog.show(fragment.getFragmentManager(),0);
		progressDialog.setCancelCallback(new FinishRunnable(this));
	}
}
