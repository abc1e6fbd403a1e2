/*
 * Submits the player's answer for the current guess on a background thread and applies the reply
 * to the owning GuessFragment. onPreExecute shows a non-cancelable progress dialog and disables
 * the change button. doStuffInBackground hands the answer string to submitAnswer, and
 * onPostExecute passes the reply to showAnswerResult. showAnswerResult dismisses the dialog and
 * re-enables the button, so it relies on onPreExecute having created the dialog first. The task
 * reads and updates the fragment's session, current guess, nextTry, gameMode and correctCount.
 */
package com.quararex.guess.game;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quararex.guess.GuessProgressDialog;
import com.quararex.guess.NetworkFailDialog;
import com.quararex.guess.R;
import com.quararex.guess.network.AnswerData;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.AnswerResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.ActivityHelper;
import com.quararex.guess.util.BackgroundTask;

final class AnswerTask extends BackgroundTask {
	GuessProgressDialog progressDialog;
	final GuessFragment fragment;

	AnswerTask(GuessFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * params[0] is the answer text. The last argument is 1 only when gameMode is 2 and 0
	 * otherwise, and nextTry tells the server which attempt this is.
	 */
	protected AnswerResult submitAnswer(String... params) {
		String answer = params[0];
		AnswerResult result = NetworkUtils.answerGuess(fragment.appSession.userId,
				fragment.appSession.accessToken, fragment.currentGuess.guessId, answer,
				fragment.nextTry,
				fragment.gameMode==2?1:0);
		return result;

	}

	protected void showAnswerResult(AnswerResult result) {
		progressDialog.dismiss();
		View changeButton = fragment.getView().findViewById(R.id.btn_change);
		changeButton.setEnabled(true);
		
		if (HttpResult.isExecuteSuccess(result)) {
			fragment.mLoginUser.copyFrom(result.data.user);
			fragment.copyGuessIfExist(result.data.guess);
			AnswerData.Reward reward = result.data.reward;
			fragment.updateGoldView(fragment.getView());
			// A reward with isRight 0 is treated as correct; any other value falls to the
			// wrong-answer branch.
			if (reward.isRight == 0) {
				if (fragment.gameMode == 2) {//答对了才给正确数量加1
					fragment.correctCount++;
				}
				fragment.showRightDialog(reward.rewardGold,
						reward.rewardPoint);
			} else {//答案错误
				// When nextTry has passed the number of hints, for example 3 hints and nextTry 4,
				// the final wrong dialog is shown. Otherwise the hint at nextTry - 1 is shown, so
				// nextTry 1 shows the first hint.
				if (fragment.nextTry > fragment.currentGuess.hints.size()) {
					new WrongAnswerDialogFragment(fragment).show(
						fragment.getFragmentManager(), "LastWrongDialog");
					ActivityHelper.onWrongAnswer(fragment.mContext);
				} else {
					// Guesses of type 300 show a direction instead of a hint: a negative isRight
					// shows "too low" and a positive one shows "too high".
					if(fragment.currentGuess.type==300) {
						if(reward.isRight<0) {
							fragment.showWrongDialog("低了");
						} else {
							fragment.showWrongDialog("高了");
						}
					} else {
						fragment.showWrongDialog(fragment.currentGuess.hints
							.get(fragment.nextTry - 1));
					}
				}
			}
		} else if (result == null) {//提交失败
			new NetworkFailDialog().show(fragment.getFragmentManager(),
					"NetworkFailDialog");
		} else if (result.result == 20001) {//本图已经答过
			View view = LayoutInflater.from(fragment.getActivity())
					.inflate(R.layout.dialog_alert, null, false);
			TextView textView = (TextView) view.findViewById(R.id.text);
			textView.setText("你已经回答过这道题啦！");
			new AnsweredDialog(this, view).show(fragment.getFragmentManager(),
					"ErrorFragment");
		}
	}

	@Override
	protected Object doStuffInBackground(Object... params) {
		return submitAnswer((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showAnswerResult((AnswerResult) result);
	}

	@Override
	protected void onPreExecute() {
		progressDialog = GuessProgressDialog.show(fragment.getFragmentManager(),1, this, false);
		progressDialog.setCancelable(false);
		// Blocks changing the guess while the answer is in flight. showAnswerResult enables the
		// button again on every outcome.
		fragment.getView().findViewById(R.id.btn_change).setEnabled(false);
	}
}
