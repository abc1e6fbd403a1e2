/*
 * Loads one guess for the activity behind a progress dialog. In the background it fetches the
 * guess detail and caches its picture in a file named by the MD5 hex of the URL. It then adds
 * either the guessing fragment or, after all four tries, the answer and comments fragment. Failed
 * requests call activity.showError. Cancelling the dialog finishes the activity. onPostExecute
 * dismisses the dialog whatever the outcome.
 */
package com.quararex.guess.friend;

import com.quararex.guess.AccountStore;
import com.quararex.guess.GuessProgressDialog;
import com.quararex.guess.R;
import com.quararex.guess.game.GuessFragment;
import com.quararex.guess.game.GuessResultFragment;
import com.quararex.guess.network.GuessData;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.BackgroundTask;
import com.quararex.guess.util.StorageUtils;

import java.io.File;

final class GuessLoadTask extends BackgroundTask {
   final GuessOrAnswerActivity    activity;

	private GuessProgressDialog progressDialog;

	GuessLoadTask(GuessOrAnswerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPreExecute() {
		progressDialog = GuessProgressDialog.show(activity.getSupportFragmentManager(),
				0, this, true);
		
		// Cancelling the dialog finishes the whole activity, not just this load.
		progressDialog.setCancelCallback(new FinishOnCancelRunnable(this));
	}

	/**
	 * Runs on the worker thread; each network call and the picture download block it in turn.
	 */
	private void loadGuessDetail(AccountStore account, long guessId) {
		// 加载题目信息
		HttpResult.GuessDataResult result = NetworkUtils.getGuessDetail(account.userId, account.accessToken, guessId);

		// 请求结果失败
		if (!HttpResult.isExecuteSuccess(result)) {
			this.activity.showError();
		} else {
			// 下载图片
			downloadPicture(result.data.guess.picUrl);
			// The answer screen is chosen only when answered is 1 and tryCount is exactly 4; any
			// other pair, such as answered with 2 tries, shows the guess screen.
			if (result.data.guess.answered == 1 && result.data.guess.tryCount == 4) {
				// 4次机会都用完了，进入答案页面
				loadAnswerAndComment(account, guessId);
			} else {
				showGuessFragment(result.data);
			}

			try {
				// The worker waits 500 ms before returning, which delays onPostExecute and so
				// keeps the dialog up half a second after the fragment is added.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	private void showGuessFragment(GuessData data) {
		GuessFragment guessFragment = GuessFragment.newInstance(data);
		activity.getSupportFragmentManager().beginTransaction()
				.add(R.id.content, guessFragment, "GuessFragment").commit();
	}

	private void downloadPicture(String pictureUrl) {
		// The same URL always maps to the same cache file, so a repeat load of the same picture
		// skips the download.
		File pictureFile = StorageUtils.getFile(activity.getApplicationContext(), org.apache.commons.codec.digest.DigestUtils.md5Hex(pictureUrl));
		String filePath = pictureFile.getAbsolutePath();
		if (!new File(filePath).exists()) {
			NetworkUtils.downloadResource(pictureUrl, filePath);
		}
	}

	/**
	 * A failed answer request shows the error without adding any fragment.
	 */
	private void loadAnswerAndComment(AccountStore account, long guessId) {
		HttpResult.AnswerAndCommentResult answerAndCommentResult = NetworkUtils.getAnswerAndComment(account.userId, account.accessToken, guessId);
		if (!HttpResult.isExecuteSuccess(answerAndCommentResult)) {
			this.activity.showError();
		} else {
			// copy guess to guessOrAnswer
			activity.copyGuessIfExist(answerAndCommentResult.data.guess);
			GuessResultFragment resultFragment = GuessResultFragment.newInstance(answerAndCommentResult.data);
			// The activity keeps this fragment in resultFragment.
			activity.resultFragment = resultFragment;
			activity.getSupportFragmentManager().beginTransaction().add(R.id.content, resultFragment, "GuessResultFragment").commit();
		}
	}

	protected Void loadGuessInBackground(Long... guessIds) {
		final AccountStore account = AccountStore.loadAccount(this.activity.getApplicationContext());
		// Only the first guess id is used; an empty array throws ArrayIndexOutOfBoundsException.
		final long guessId = guessIds[0];
		loadGuessDetail(account, guessId);
		return null;
	}

	protected void dismissProgress(Void guessResult) {
		// loadGuessInBackground always returns null, so the dialog closes after every normal
		// completion, success or failure.
		this.progressDialog.dismiss();
	}

	@Override
	protected Object doStuffInBackground(Object[] taskargs) {
		return this.loadGuessInBackground((Long[])taskargs);
	}

	@Override
	protected void onPostExecute(Object taskResult) {
		this.dismissProgress((Void)taskResult);
	}

}
