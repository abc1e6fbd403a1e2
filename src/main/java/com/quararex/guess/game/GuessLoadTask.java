/*
 * Loads the next guess for the host GuessFragment and shows its picture under a progress dialog;
 * cancelling that dialog finishes the activity. onPreExecute clears the current guess and opens
 * the dialog. loadGuessPicture then picks an API by gameMode, stores the guess, ids and user on
 * the fragment, and decodes a cached or downloaded image. Finally showPicture fills the photo view
 * or offers a failure dialog.
 */
package com.quararex.guess.game;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quararex.guess.GuessProgressDialog;
import com.quararex.guess.NetworkFailDialog;
import com.quararex.guess.R;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.HttpResult.GuessDataResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.BackgroundTask;
import com.quararex.guess.util.StorageUtils;
import com.quararex.guess.game.provider.NextGuessHelper;

import java.io.File;

final class GuessLoadTask extends BackgroundTask {
	final GuessFragment fragment;
	/**
	 * Stays 0 unless the server returns a non-success result; showPicture checks it for 20005 to
	 * show the no_more_question message.
	 */
	private int resultCode = 0;
	GuessProgressDialog progressDialog;
	
	GuessLoadTask(GuessFragment fragment) {
		super();
		this.fragment = fragment;
	}

	@Override
	protected Object doStuffInBackground(Object... params) {
		return loadGuessPicture((Void[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showPicture((Bitmap) result);
	}
	
	@Override
	protected void onPreExecute() {
		fragment.currentGuess = null;
		fragment.reloadButton.setVisibility(View.GONE);
		progressDialog = GuessProgressDialog.show(fragment.getFragmentManager(),
				0);
		progressDialog.setCancelCallback(new FinishActivityRunnable(this));
	}

	protected Bitmap loadGuessPicture(Void... params) {
		Bitmap bmp = null;
		// 根据游戏模式调用不同的接口获取题目信息
		GuessDataResult result = null;
		if (fragment.gameMode == 0) {
			if (fragment.tag == null) {
				// 获取下一关题目
				long nextId = NextGuessHelper.getNextGuessId(fragment.mContext);
				result = NetworkUtils.getGuess(
						fragment.appSession.userId, fragment.appSession.accessToken,
						nextId,null);
			} else {
				result = NetworkUtils.getGuess(
						fragment.appSession.userId, fragment.appSession.accessToken,
						fragment.guessId, fragment.tag);
				// The stored id serves this one tagged request and is reset to 0 afterwards.
				fragment.guessId = 0;
			}
		} else if (fragment.gameMode == 1) {
			// 获取关卡详情接口（根据关卡id）
			result = NetworkUtils.getGuessDetail(fragment.appSession.userId, fragment.appSession.accessToken, fragment.nextGuessId);
		} else if (fragment.gameMode == 2) {
			// 题目已在列表中，执行完成后直接显示
			return bmp;
		}
		// Any gameMode other than 0, 1 and 2 leaves result null, so bmp stays null and showPicture
		// offers the failure dialog with its default message.
		if (HttpResult.isExecuteSuccess(result)) {
			fragment.shared = false;
			fragment.currentGuess = result.data.guess;
			fragment.currentGuessId = result.data.guess.guessId;
			fragment.nextGuessId = result.data.nextGuessId;
			fragment.mLoginUser.copyFrom(result.data.user);
			Log.d("guess", "gold:" + fragment.mLoginUser.gold);
			String url = result.data.guess.picUrl;
			// The cache file is named by the MD5 hex of the picture URL, so the same URL always
			// maps to the same file, and it is downloaded only while that file is missing.
			File file = StorageUtils.getFile(fragment.mContext, org.apache.commons.codec.digest.DigestUtils.md5Hex(url));
			String filePath = file.getAbsolutePath();
			boolean fileExist;
			// 检测图片的缓存

			if (!new File(filePath).exists()) {

				fileExist = NetworkUtils.downloadResource(url, filePath);
			} else {
				fileExist = true;
				Log.d("guess", "the file is exist already!");
			}
			// If the download fails, bmp stays null although currentGuess is already set, and
			// showPicture treats this as a failure.
			if (fileExist) {
				fragment.mLoginUser.copyFrom(result.data.user);
				bmp = BitmapFactory.decodeFile(filePath);
			}
		} else if (result != null) {
			resultCode = result.result;
		}
		return bmp;
	}

	protected void showPicture(Bitmap result) {
		progressDialog.dismiss();
		fragment.hideAnswerArea(fragment.getView());
		if (fragment.gameMode == 2) {
			// In gameMode 2 the picture comes from the guesses list. With questionIndex 0 it shows
			// guesses[0] and moves the index to 1, so after the last of questionCount questions
			// the index equals questionCount, the test the next and quit listeners use.
			fragment.currentGuess = fragment.guesses.get(fragment.questionIndex);
			fragment.imageLoader.loadImage(fragment.currentGuess.picUrl, fragment.photoView);
			fragment.questionIndex++;
			fragment.hideAnswerArea(fragment.getView());
			fragment.showAnswerArea(fragment.getView());
		} else if (result != null) {
			fragment.photoView.setImageBitmap(result);
			Animation fadeIn = AnimationUtils.loadAnimation(fragment.mContext, android.R.anim.fade_in);
			fadeIn.setDuration(600);
			fragment.photoView.startAnimation(fadeIn);
			fragment.showAnswerArea(fragment.getView());
		} else {
			// Reached for a null bitmap outside gameMode 2; ShowReloadListener receives the
			// dialog's dismissal.
			NetworkFailDialog dialog = new NetworkFailDialog();
			if (resultCode == 20005) {
				dialog.setMessage(fragment.getString(R.string.no_more_question));
			}
			dialog.setDismissListener(new ShowReloadListener(this));
			dialog.show(fragment.getFragmentManager(), null);
		}
	}

}
