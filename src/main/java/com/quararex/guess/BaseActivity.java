/*
 * Base for the app's activities. It routes volume keys to the music stream, caches the GuessApp
 * and reports each start and stop to GuessApp, which keeps the app-wide started-activity count in
 * step. It also records whether the last key pressed was Back, consumes trackball events and can
 * merge fresh Guess data into the app's cached list.
 */
package com.quararex.guess;

import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.quararex.guess.network.Guess;
import com.quararex.guess.util.ActivityHelper;

import java.util.List;

public class BaseActivity extends FragmentActivity {
	public GuessApp mApp;

	/**
	 * 缓存的guess列表中存在相同的guess时，用其数据进行替换
	 */
	public void copyGuessIfExist(Guess guess) {
		List<Guess> guesses = ((GuessApp) this.getApplication()).guesses;
		if (guesses == null) {
			return;
		}
		// contains is only a quick check. The loop then copies into every entry equal to guess, so
		// all duplicates in the cache get updated.
		if (guesses.contains(guess)) {
			int size = guesses.size();
			for (int i = 0; i < size; i++) {
				Guess g = guesses.get(i);
				if (g.equals(guess)) {
					g.copyFrom(guess);
				}
			}
		}
	}

	public long mStart;
	public long mEnd;
	public int mOnUserInteraction = 0;
	public int mOnUserLeaveHint = 0;

	public boolean mIsBackPressed = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		mApp = (GuessApp) getApplication();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mIsBackPressed = true;
		} else {
			// Reset for any other key, so the flag reflects only the most recent key press.
			mIsBackPressed = false;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		mOnUserLeaveHint = 0;
		mOnUserInteraction = 0;

		return super.onKeyUp(keyCode, event);
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Every onStart adds 1 and every onStop subtracts 1. The two calls must stay paired, or
		// GuessApp's count never returns to 0.
		mApp.onActivityCountChanged(1);

		ActivityHelper.onActivityStarted(this);
	}

	@Override
	protected void onStop() {
		super.onStop();

		mApp.onActivityCountChanged(-1);
	}

	@Override
	public boolean onTrackballEvent(MotionEvent event) {

		// Returning true marks every trackball event as handled, so none reaches the default
		// handling.
		return true;
	}
}
