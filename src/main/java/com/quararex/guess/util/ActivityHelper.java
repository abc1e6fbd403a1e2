package com.quararex.guess.util;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.quararex.guess.R;

/**
 * The game's sounds (a click for buttons and dialogs, one for a right and one
 * for a wrong answer) and the update reminder.
 */
public class ActivityHelper {
	private static SoundPool sounds;
	private static int clickSound;
	private static int rightSound;
	private static int wrongSound;

	private static void loadSounds(Context context) {
		if (sounds == null) {
			Context app = context.getApplicationContext();
			sounds = new SoundPool(3, AudioManager.STREAM_MUSIC, 0);
			clickSound = sounds.load(app, R.raw.btn_click_android, 1);
			rightSound = sounds.load(app, R.raw.right, 1);
			wrongSound = sounds.load(app, R.raw.wrong, 1);
		}
	}

	private static void play(int sound) {
		sounds.play(sound, 1f, 1f, 0, 0, 1f);
	}

	/** Loads the sounds when a screen starts, so that the first click is heard. */
	public static void onActivityStarted(Activity activity) {
		loadSounds(activity);
	}

	public static void playClickSound(Context context) {
		loadSounds(context);
		play(clickSound);
	}

	public static void onRightAnswer(Context context) {
		loadSounds(context);
		play(rightSound);
	}

	public static void onWrongAnswer(Context context) {
		loadSounds(context);
		play(wrongSound);
	}

	/** The update dialog was answered: no automatic reminder for a day. */
	public static void dismissUpdateReminder(Context context) {
		UpdateHelper.prefs(context).edit()
				.putLong(UpdateHelper.KEY_REMINDED, System.currentTimeMillis()).commit();
	}
}
