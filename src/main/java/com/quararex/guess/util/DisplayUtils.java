package com.quararex.guess.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class DisplayUtils {

	/** The width in pixels of one of `columns` equal columns across the screen. */
	public static int getColumnSize(Activity activity, int columns) {
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		return metrics.widthPixels / columns;
	}
}
