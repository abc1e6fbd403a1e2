/*
 * Sends the current guess id and the fragment's selected user ids to the invite API, then shows a
 * short toast saying whether the invite succeeded. doInBackground and onPostExecute only cast
 * their values and forward them to inviteFriends and showInviteResult. The toasts use the
 * application context held by the fragment.
 */
package com.quararex.guess.game;

import android.widget.Toast;

import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.BasicResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.ApiTask;

final class InviteTask extends ApiTask {
	final GuessFragment fragment;

	InviteTask(GuessFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/**
	 * Left empty, so nothing is shown while the request runs.
	 */
	@Override
	protected void onPreExecute() {

	}

	protected BasicResult inviteFriends(Integer... params) {
		BasicResult result = NetworkUtils.inviteGuesses(
				fragment.appSession.userId, fragment.appSession.accessToken,
				fragment.currentGuess.guessId, fragment.selectedUserIds);
		return result;
	}

	protected void showInviteResult(BasicResult result) {
		if (HttpResult.isExecuteSuccess(result)) {
			Toast.makeText(fragment.appContext, "邀请成功", Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(fragment.appContext, "邀请失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return inviteFriends((Integer[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showInviteResult((BasicResult) result);
	}

}
