/*
 * Reports screen facts from the display metrics of the Context passed in, which loadMetrics casts
 * to Activity. The metrics are loaded once into a static field that both getters share, so later
 * calls ignore their Context argument.
 */
package com.quararex.analytics;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen Information
 */
public class DisplayInfo {

	private static DisplayMetrics metrics = null;

	/**
	 * get Screen Size.
	 */
	public static String getScreenSize(Context context) {
		if (metrics == null)
			loadMetrics(context);

		if (metrics == null)
			return null;

		// Smaller side first makes the pair independent of orientation: a 1920x1080 landscape
		// screen gives width 1080 and height 1920.
		int width = Math.min(metrics.widthPixels, metrics.heightPixels);
		int height = Math.max(metrics.widthPixels, metrics.heightPixels);
		return String.format("", width, height);
	}

	/**
	 * get Density Dpi of Display.
	 */
	public static int getDensityDpi(Context context) {
		if (metrics == null)
			loadMetrics(context);

		if (metrics == null) {
			return 0;
		}
		return metrics.densityDpi;
	}

	private static void loadMetrics(Context ctx) {

		// The field is assigned before the lookup, so if the cast or lookup throws, it stays
		// non-null with unfilled values and is never reloaded.
		metrics = new DisplayMetrics();
		try {
			((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(metrics);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
