/*
 * Loads every episode for the EpisodeFragment's grid. onPreExecute shows the progress bar only
 * when no episodes are cached yet, so a refresh keeps the existing grid visible. showEpisodes
 * hides the bar and shows the grid. On success with episodes it replaces the list, saves it and
 * notifies the adapter. On success with none it shows the empty view instead. A failed request
 * leaves the current list untouched.
 */
package com.quararex.guess.game;

import android.view.View;

import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.GuessEpisodeResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.ApiTask;
import com.quararex.guess.util.Logger;

class EpisodeListTask extends ApiTask {
	final EpisodeFragment fragment;

	EpisodeListTask(EpisodeFragment fragment) {
		this.fragment = fragment;
	}

	protected GuessEpisodeResult loadEpisodes(Integer... params) {

		return NetworkUtils.getGuessEpisodes(fragment.appSession.userId,
				fragment.appSession.accessToken, 1, Integer.MAX_VALUE);
	}

	protected void showEpisodes(GuessEpisodeResult result) {

		fragment.progressBar.setVisibility(View.GONE);
		fragment.gridView.setVisibility(View.VISIBLE);
		if (HttpResult.isExecuteSuccess(result)) {
			if (result.data.episodes != null && result.data.episodes.size() > 0) {
				fragment.episodes.clear();
				fragment.episodes.addAll(result.data.episodes);
				fragment.saveEpisodes();
				fragment.adapter.notifyDataSetChanged();
				// Logs each episode name at debug level.
				for (int i = 0; i < result.data.episodes.size(); i++) {
					Logger.debug("episode:" + result.data.episodes.get(i).name);
				}
			} else {
				fragment.emptyView.setVisibility(View.VISIBLE);
				fragment.gridView.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return loadEpisodes((Integer[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showEpisodes((GuessEpisodeResult) result);
	}

	@Override
	protected void onPreExecute() {
		fragment.emptyView.setVisibility(View.GONE);
		// If episodes are already shown, only the empty view is hidden and the grid stays up.
		if (!(fragment.episodes == null || fragment.episodes.size() == 0)) {
			return;
		}
		fragment.progressBar.setVisibility(View.VISIBLE);
		fragment.gridView.setVisibility(View.GONE);
	}
}
