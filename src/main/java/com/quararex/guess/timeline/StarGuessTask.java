package com.quararex.guess.timeline;

import android.widget.Toast;

import com.quararex.guess.AccountStore;
import com.quararex.guess.R;
import com.quararex.guess.network.Guess;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.GuessDataResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.ApiTask;

/**
 * Toggles the favourite mark of the guess at fragment.position. toggleStar sends the opposite of
 * the current favorited value and, on success, copies the returned user into mLoginUser. The guess
 * is kept in a field so that showStarResult flips that same object locally and toasts its new
 * state.
 */
class StarGuessTask extends ApiTask
{

	final TimelineFragment fragment;
	private Guess guess;

	StarGuessTask(TimelineFragment fragment)
	{
		this.fragment = fragment;
	}

	protected GuessDataResult toggleStar(Void... params)
	{
		AccountStore account = AccountStore.loadAccount(fragment.mContext);
		guess = (Guess) fragment.adapter.getItem(fragment.position);
		GuessDataResult result = NetworkUtils.starGuess(account.userId,
				account.accessToken, guess.guessId,
				guess.favorited == 0 ? 1 : 0);
		if (HttpResult.isExecuteSuccess(result))
		{
			fragment.mLoginUser.copyFrom(result.data.user);
		}
		return result;
	}

	protected void showStarResult(GuessDataResult result)
	{
		// On failure the local flag keeps its value and only the failure toast is shown.
		if (!HttpResult.isExecuteSuccess(result))
		{
			Toast.makeText(fragment.mContext, R.string.star_failed,
					Toast.LENGTH_SHORT).show();
		}
		else
		{
			guess.favorited = guess.favorited == 0 ? 1 : 0;
			if (guess.favorited == 1)
			{
				Toast.makeText(fragment.mContext, R.string.star_success,
						Toast.LENGTH_SHORT).show();
			}
			else
			{
				Toast.makeText(fragment.mContext, R.string.star_cancel_success,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params)
	{
		return toggleStar((Void[]) params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		showStarResult((GuessDataResult) result);
	}

}
