/*
 * Sets or clears the star mark on the result fragment's guess in the background, behind a progress
 * dialog. It sends the session ids, the guess id and params[0] through NetworkUtils. It copies the
 * returned user and guess data while still in the background. On the main thread it stores the
 * returned guess and shows a toast matching its favorited state, or a failure toast.
 */
package com.quararex.guess.game;

import android.widget.Toast;

import com.quararex.guess.GuessProgressDialog;
import com.quararex.guess.R;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.BackgroundTask;

class StarGuessTask extends BackgroundTask {
	final GuessResultFragment fragment;
	GuessProgressDialog progressDialog;

	StarGuessTask(GuessResultFragment fragment) {
		this.fragment = fragment;
	}

	protected HttpResult.GuessDataResult starGuess(Integer... params) {
		HttpResult.GuessDataResult result = NetworkUtils.starGuess(
				fragment.userSession.userId, fragment.userSession.accessToken,
				fragment.guess.guessId, params[0]);
		// This copying runs on the background thread, before onStarResult replaces fragment.guess
		// with the returned guess.
		if (HttpResult.isExecuteSuccess(result)) {
			fragment.mLoginUser.copyFrom(result.data.user);
			fragment.copyGuessIfExist(result.data.guess);
		}
		return result;
	}

	protected void onStarResult(HttpResult.GuessDataResult result) {
		progressDialog.dismiss();
		if (HttpResult.isExecuteSuccess(result)) {
			fragment.guess = result.data.guess;
			// The toast follows the returned favorited value, not the requested one: 1 reads as
			// starred and any other value as unstarred.
			if (fragment.guess.favorited == 1) {
				Toast.makeText(fragment.mContext, R.string.star_success,
						Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(fragment.mContext,
						R.string.star_cancel_success, Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			// A null result also lands here and shows the failure toast.
			Toast.makeText(fragment.mContext, R.string.star_failed,
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Object doStuffInBackground(Object... params) {
		return starGuess((Integer[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		onStarResult((HttpResult.GuessDataResult) result);
	}

	@Override
	protected void onPreExecute() {
		// The dialog created here is the one that onStarResult dismisses.
		progressDialog = GuessProgressDialog.show(
				fragment.getFragmentManager(),
				1, this, false);
	}
};
