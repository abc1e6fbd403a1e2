/*
 * Reports a share of the current guess from a worker thread, sending the share type and the
 * AppInitializer token. On success with data it copies the returned user into mLoginUser. It then
 * posts ShareGuessDoneRunnable to the fragment's view so the gold display updates on the UI
 * thread. Failures are silent.
 */
package com.quararex.guess.game;

import android.view.View;

import com.quararex.guess.me.AppInitializer;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.AnswerResult;
import com.quararex.guess.network.NetworkUtils;

class ShareGuessThread extends Thread {
	final GuessFragment fragment;
	private final int type;

	ShareGuessThread(GuessFragment fragment, int type) {
		this.fragment = fragment;
		this.type = type;
	}

	@Override
	public void run() {
		AnswerResult result = NetworkUtils.shareGuess(fragment.appSession.userId,
				fragment.appSession.accessToken, fragment.currentGuessId, type, AppInitializer.getToken(fragment.mContext));
		if (HttpResult.isExecuteSuccess(result) && result.data != null) {
			fragment.mLoginUser.copyFrom(result.data.user);
			View view = fragment.getView();
			// getView is null once the fragment's view is gone, and then nothing is posted.
			if (view != null) {
				view.post(new ShareGuessDoneRunnable(this, view));
			}
		}
	}
}
