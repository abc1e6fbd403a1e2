/*
 * Fetches the badge result for the fragment's episode in the background and presents it.
 * onPreExecute hides the reload button, clears the photo and shows a non-cancelable progress
 * dialog. showEpisodeBadge dismisses that dialog and refreshes the gold view. On failure it shows
 * a short "level failed" toast. On success it shows the result dialog, copies the returned user
 * and stores the episode as the activity's RESULT_OK data.
 */
package com.quararex.guess.game;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Toast;

import com.quararex.guess.GuessProgressDialog;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.GuessEpisodeBadgeResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.BackgroundTask;

final class EpisodeBadgeTask extends BackgroundTask {
	GuessProgressDialog progressDialog;
	final GuessFragment fragment;
	

	EpisodeBadgeTask(GuessFragment fragment) {
		this.fragment = fragment;
	}

	protected GuessEpisodeBadgeResult loadEpisodeBadge(Void... params) {
		return NetworkUtils.getGuessEpisodeBadgeResult(fragment.appSession.userId,
				fragment.appSession.accessToken, fragment.episodeId);
	}

	protected void showEpisodeBadge(GuessEpisodeBadgeResult result) {
		progressDialog.dismiss();
		fragment.updateGoldView(fragment.getView());
		if (!HttpResult.isExecuteSuccess(result)) {
				Toast.makeText(fragment.appContext, "闯关失败", Toast.LENGTH_SHORT).show();
		} else if(result.data!=null) {
			fragment.showEpisodeResultDialog(result.data);
			fragment.mLoginUser.copyFrom(result.data.user);
			Intent intent = new Intent();
			intent.putExtra("episode", result.data.episode);
			// setResult only records the result. The caller receives it when this activity
			// finishes, for example through ExitClick.
			fragment.getActivity().setResult(Activity.RESULT_OK, intent);
		}
	}

	@Override
	protected Object doStuffInBackground(Object... params) {
		return loadEpisodeBadge((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showEpisodeBadge((GuessEpisodeBadgeResult) result);
	}

	@Override
	protected void onPreExecute() {
		fragment.reloadButton.setVisibility(View.GONE);
		fragment.photoView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
		progressDialog = GuessProgressDialog.show(fragment.getFragmentManager(), 0);
		progressDialog.setCancelable(false);
	}
}
