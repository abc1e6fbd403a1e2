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
		AnswerResult localAnswerResult = NetworkUtils.shareGuess(fragment.appSession.userId,
				fragment.appSession.accessToken, fragment.currentGuessId, type, AppInitializer.getToken(fragment.mContext));
		if (HttpResult.isExecuteSuccess(localAnswerResult) && localAnswerResult.data != null) {
			fragment.mLoginUser.copyFrom(localAnswerResult.data.user);
			View localView = fragment.getView();
			if (localView != null) {
				localView.post(new ShareGuessDoneRunnable(this, localView));
			}
		}
	}
}
