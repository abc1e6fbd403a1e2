/*
 * Submits one answer for the activity's current guess and turns the server reply into the next
 * dialog. onPreExecute shows a progress dialog, doStuffInBackground passes the answer as the first
 * argument to answerGuess, and onPostExecute hands the reply to onAnswerResult. onAnswerResult
 * dismisses that progress dialog first, so onPreExecute must have run before it. A successful
 * reply also overwrites the app-wide user and, through copyGuessIfExist, the activity's guess
 * before any dialog appears.
 */
package com.quararex.guess.timeline;

import com.quararex.guess.AccountStore;
import com.quararex.guess.GuessApp;
import com.quararex.guess.GuessProgressDialog;
import com.quararex.guess.NetworkFailDialog;
import com.quararex.guess.network.AnswerData;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.AnswerResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.ActivityHelper;
import com.quararex.guess.util.BackgroundTask;

class AnswerGuessTask extends BackgroundTask
{
	GuessProgressDialog progressDialog;
	final AnswerActivity activity;

	AnswerGuessTask(AnswerActivity activity)
	{
		this.activity = activity;
	}

	protected AnswerResult answerGuess(String... args)
	{
		String answer = args[0];
		AccountStore account = AccountStore.loadAccount(activity.getApplicationContext());
		AnswerResult result = NetworkUtils.answerGuess(account.userId, account.accessToken, activity.guess.guessId,
				answer, activity.tryOrder, 0);
		if (HttpResult.isExecuteSuccess(result))
		{
			GuessApp app = (GuessApp) activity.getApplication();
			app.user.copyFrom(result.data.user);
			activity.copyGuessIfExist(result.data.guess);
		}

		return result;
	}

	protected void onAnswerResult(AnswerResult result)
	{
		progressDialog.dismiss();
		if (!HttpResult.isExecuteSuccess(result))
		{
			// A null reply is treated as a network failure; failure codes other than 20001 open no
			// dialog.
			if (result == null)
			{
				NetworkFailDialog dialog = new NetworkFailDialog();
				dialog.show(activity.getSupportFragmentManager(), "NetworkFailDialog");
			}
			else if (result.result == 20001)
			{
				new AlreadyAnsweredDialog(this).show(activity.getSupportFragmentManager(), "ErrorFragment");
			}
		}
		else
		{
			AnswerData.Reward reward = result.data.reward;
			// An isRight of 0 counts as correct; any other value takes the wrong-answer path.
			if (reward.isRight == 0)
			{
				activity.showRightDialog(reward.rewardGold,
						reward.rewardPoint);
			}
			else
			{
				// A tryOrder past the hint count means no hint is left. With 2 hints, tries 1 and
				// 2 show hints.get(0) and hints.get(1), and try 3 opens the final
				// WrongAnswerDialog.
				if (activity.tryOrder > activity.guess.hints.size())
				{
					new WrongAnswerDialog(activity).show(
							activity.getSupportFragmentManager(),
							"LastWrongDialog");
					ActivityHelper.onWrongAnswer(activity);
				}
				else
				{
					if (activity.guess.type == 300)
					{
						// For type 300 the sign of isRight picks one of two direction messages in
						// place of a hint.
						if (reward.isRight < 0)
						{
							activity.showWrongDialog("低了");
						}
						else
						{
							activity.showWrongDialog("高了");
						}
					}
					else
					{
						activity.showWrongDialog(activity.guess.hints
								.get(activity.tryOrder - 1));
					}
				}
			}
		}
	}

	@Override
	protected Object doStuffInBackground(Object... params)
	{
		return answerGuess((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		onAnswerResult((AnswerResult) result);
	}

	@Override
	protected void onPreExecute()
	{
		progressDialog = GuessProgressDialog.show(
				activity.getSupportFragmentManager(), 1, this, false);
	}

}
