/*
 * Spends one of the user's properties on the current guess and shows a progress bar while the
 * request runs. The first parameter is an index that picks the property from the user's list and
 * also decides the outcome. Index 0 shows the returned hint; any other index opens the result and
 * shows a toast. Code 50003 shows a "buy more" dialog worded for that property.
 */
package com.quararex.guess.game;

import android.view.View;
import android.widget.Toast;

import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.GuessDataResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.ApiTask;
import com.quararex.guess.util.Logger;

// 使用道具（提示卡或者答案卡）,方式：根据道具id和关卡id
final class UsePropertyTask extends ApiTask {
	int propertyIndex = 0;
	final GuessFragment fragment;

	UsePropertyTask(GuessFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected void onPreExecute() {
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

	protected GuessDataResult useProperty(Integer... params) {
		// Kept in a field because showUsePropertyResult, which runs after this, needs the same
		// index to choose between hint handling and answer handling.
		propertyIndex = params[0];
		GuessDataResult result = NetworkUtils.useProperties(
				fragment.appSession.userId, fragment.appSession.accessToken,
				fragment.mLoginUser.properties.get(params[0]).propertyId,
				fragment.currentGuess.guessId);
		return result;
	}

	protected void showUsePropertyResult(GuessDataResult result) {
		fragment.progressBar.setVisibility(View.GONE);
		// Failures other than 50003, including a null result, only hide the progress bar.
		if (HttpResult.isExecuteSuccess(result)) {
			// 更新本地用户信息
			fragment.mLoginUser.copyFrom(result.data.user);
			if (propertyIndex == 0) {
				fragment.showHintDialog(result.data.guess.propertyHint);
				Logger.debug("hint:" + result.data.guess.propertyHint);
			} else {
				fragment.openResult();
				Toast.makeText(fragment.appContext, "答案卡使用成功", Toast.LENGTH_SHORT).show();
			}
		} else if (result != null && result.result == 50003) {
			// 道具不足
			if (propertyIndex == 0) {
				fragment.showNoPropertyDialog("提示卡不足，请到商城购买");
			} else {
				fragment.showNoPropertyDialog("答案卡不足，请到商城购买");
			}
		}
	}

	@Override
	protected Object doInBackground(Object... params) {
		return useProperty((Integer[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {
		showUsePropertyResult((GuessDataResult) result);
	}

}
