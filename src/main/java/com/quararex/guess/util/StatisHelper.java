package com.quararex.guess.util;

import android.content.Context;

public class StatisHelper {

	/** A click on the Me page: the click sound, as on the other pages. */
	public static void trackClick(Context context) {
		ActivityHelper.playClickSound(context);
	}
}
