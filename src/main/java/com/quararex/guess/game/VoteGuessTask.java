/*
 * Sends a vote on the result fragment's guess in the background, behind a progress dialog, using
 * the session ids, the guess id and the value in params[0]. On success it replaces fragment.guess
 * with the returned guess and shows its up and down counts. A failed or null result only closes
 * the dialog.
 */
package com.quararex.guess.game;

import android.util.Log;

import com.quararex.guess.GuessProgressDialog;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.BackgroundTask;

class VoteGuessTask extends BackgroundTask {

	private GuessProgressDialog progressDialog;
	final GuessResultFragment fragment;
	

	VoteGuessTask(GuessResultFragment fragment) {
		this.fragment = fragment;
	}

	protected HttpResult.GuessDataResult voteGuess(Integer... params) {
		return NetworkUtils.voteGuess(fragment.userSession.userId, 
											fragment.userSession.accessToken,
											fragment.guess.guessId, params[0]);
	}

	protected void onVoteResult(HttpResult.GuessDataResult result) {
		progressDialog.dismiss();
		if (HttpResult.isExecuteSuccess(result)) {
			fragment.guess = result.data.guess;
			// Debug log of the creator's activeCount; it requires the returned guess to have a
			// non-null createdBy.
			Log.d("guess", "description:"+fragment.guess.createdBy.activeCount);
			fragment.upText.setText(String.valueOf(
					fragment.guess.upCount));
			fragment.downText.setText(String.valueOf(
					fragment.guess.downCount));
		}
	}

	@Override
	protected Object doStuffInBackground(Object... objects) {
		return voteGuess((Integer[])objects);
	}

	@Override
	protected void onPostExecute(Object result) {
		onVoteResult((HttpResult.GuessDataResult) result);
	}

	@Override
	protected void onPreExecute() {
		// The last flag is true here, where BuyPropertiesTask and StarGuessTask pass false.
		progressDialog = GuessProgressDialog.show(fragment.getFragmentManager(),
						1, this, true);
	}

}
