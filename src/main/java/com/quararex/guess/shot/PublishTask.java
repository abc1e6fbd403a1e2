/*
 * Publishes the guess: shows a progress dialog, calls PublishFragment.publish on the background
 * thread, then shows either a failure dialog or PublishSuccessDialog. The success dialog keeps a
 * reference to this task so it can start the optional share through shareGuess.
 */
package com.quararex.guess.shot;

import android.os.AsyncTask;

import com.quararex.guess.GuessProgressDialog;
import com.quararex.guess.NetworkFailDialog;
import com.quararex.guess.R;
import com.quararex.guess.network.Guess;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.AnswerResult;

final class PublishTask extends AsyncTask<Void, Void, AnswerResult> {
	final PublishFragment fragment;

	PublishTask(PublishFragment fragment) {
		this.fragment = fragment;
	}

	GuessProgressDialog progressDialog;

	@Override
	protected void onPreExecute() {
		progressDialog = GuessProgressDialog.show(
				fragment.getFragmentManager(), 1, this, false);
	}

	/**
	 * Starts a separate thread; nothing waits on it or reports its outcome.
	 */
	void shareGuess(Guess guess) {
		new ShareGuessThread(this, guess).start();
	}

	protected AnswerResult publishInBackground(Void... params) {
		return fragment.publish();
	}

	protected void showResult(AnswerResult result) {
		progressDialog.dismiss();

		// A null result also ends up here and keeps the failure dialog's default message; one
		// server result code swaps in can_not_publish.
		if (!HttpResult.isExecuteSuccess(result)) {
			NetworkFailDialog dialog = new NetworkFailDialog();
			if (result != null) {
				if (result.result == 20006) {
					dialog.setMessage(fragment.getString(R.string.can_not_publish));
				}
			}
			dialog.show(fragment.getFragmentManager(), "NetworkFailDialog");
			return;
		}

		new PublishSuccessDialog(this, result).show(fragment.getFragmentManager(), null);
	}

	@Override
	protected AnswerResult doInBackground(Void... params) {
		return publishInBackground(params);
	}

	@Override
	protected void onPostExecute(AnswerResult result) {
		showResult(result);
	}
}
