/*
 * Sends a share request for the activity's current guess on its own thread, passing the given
 * share type and the AppInitializer token. On success it copies the returned user into the
 * app-wide user.
 */
package com.quararex.guess.timeline;

import com.quararex.guess.AccountStore;
import com.quararex.guess.GuessApp;
import com.quararex.guess.me.AppInitializer;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.AnswerResult;
import com.quararex.guess.network.NetworkUtils;

class ShareGuessThread extends Thread
{

	final AnswerActivity activity;
	private final int shareType;

	ShareGuessThread(AnswerActivity activity, int shareType)
	{
		this.activity = activity;
		this.shareType = shareType;
	}

	@Override
	public void run()
	{
		AccountStore account = AccountStore.loadAccount(activity.getApplicationContext());
		AnswerResult result = NetworkUtils.shareGuess(account.userId, account.accessToken, activity.guess.guessId,
				shareType, AppInitializer.getToken(activity));
		// A successful reply that carries no data is skipped rather than read.
		if (HttpResult.isExecuteSuccess(result) && result.data != null)
		{
			GuessApp app = (GuessApp) activity.getApplication();
			app.user.copyFrom(result.data.user);
		}
	}

}
