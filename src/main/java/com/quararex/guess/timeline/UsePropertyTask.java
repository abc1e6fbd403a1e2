/*
 * Spends one property card on a guess and acts on the reply. The caller passes two Longs: the card
 * type, then the guess id. The type is stored in useType for onUseResult and also used as the
 * index into mLoginUser.properties to pick the property id. fragment.progressBar is shown in
 * onPreExecute and hidden again on completion or cancellation.
 */
package com.quararex.guess.timeline;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quararex.guess.AccountStore;
import com.quararex.guess.game.GuessResultActivity;
import com.quararex.guess.network.Guess;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.GuessDataResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.ApiTask;
import com.quararex.guess.util.Logger;

final class UsePropertyTask extends ApiTask
{
	final TimelineFragment fragment;
	// 0 = hint card, otherwise answer card
	int useType = 0;

	UsePropertyTask(TimelineFragment fragment)
	{
		this.fragment = fragment;
	}

	protected GuessDataResult useProperty(Long... params)
	{
		useType = params[0].intValue();
		long guessId = params[1].longValue();
		AccountStore account = AccountStore.loadAccount(fragment.mContext);
		return NetworkUtils.useProperties(account.userId, account.accessToken,
				fragment.mLoginUser.properties.get(useType).propertyId, guessId);
	}

	protected void onUseResult(GuessDataResult result)
	{
		fragment.progressBar.setVisibility(View.INVISIBLE);
		if (HttpResult.isExecuteSuccess(result))
		{
			fragment.mLoginUser.copyFrom(result.data.user);
			// A hint card shows the returned hint; any other type opens GuessResultActivity for
			// the guess at fragment.position.
			if (useType == 0)
			{
				fragment.showHintDialog(result.data.guess.propertyHint);
				Logger.debug("hint:" + result.data.guess.propertyHint);
			}
			else
			{
				Intent intent = new Intent(fragment.mContext,
						GuessResultActivity.class);
				intent.putExtra("param_guess",
						(Guess) fragment.adapter.getItem(fragment.position));
				fragment.startActivity(intent);
				Toast.makeText(fragment.mContext, "答案卡使用成功", Toast.LENGTH_SHORT)
						.show();
			}
		}
		else if (result != null && result.result == 50003)
		{
			if (useType == 0)
			{
				fragment.showNoPropertyDialog("提示卡不足，请到商城购买");
			}
			else
			{
				fragment.showNoPropertyDialog("答案卡不足，请到商城购买");
			}
		}
	}
	
	@Override
	protected Object doInBackground(Object... params)
	{
		return useProperty((Long[]) params);
	}

	@Override
	protected void onCancelled()
	{
		super.onCancelled();
		fragment.progressBar.setVisibility(View.INVISIBLE);
	}

	@Override
	protected void onPostExecute(Object result)
	{
		onUseResult((GuessDataResult) result);
	}

	@Override
	protected void onPreExecute()
	{
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

}
