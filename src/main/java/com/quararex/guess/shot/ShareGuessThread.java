/*
 * Shares a published guess to Weibo on its own thread, using the stored account and the saved
 * Weibo token. On success it refreshes the fragment's login user from the response.
 */
package com.quararex.guess.shot;

import com.quararex.guess.AccountStore;
import com.quararex.guess.me.AppInitializer;
import com.quararex.guess.network.Guess;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.AnswerResult;
import com.quararex.guess.network.NetworkUtils;

class ShareGuessThread extends Thread {
	final PublishTask publishTask;
	private final Guess guess;

	ShareGuessThread(PublishTask publishTask, Guess guess) {
		this.publishTask = publishTask;
		this.guess = guess;
	}

	@Override
	public void run() {
		AccountStore account = AccountStore.loadAccount(publishTask.fragment.mContext);
		AnswerResult result = NetworkUtils.shareGuess(account.userId, account.accessToken,
				guess.guessId, 1, AppInitializer.getToken(publishTask.fragment.mContext));

		// The response's data is checked for null before copying, and any failure is dropped
		// without notice.
		if (HttpResult.isExecuteSuccess(result) && result.data != null) {
			publishTask.fragment.mLoginUser.copyFrom(result.data.user);
		}
	}
}
