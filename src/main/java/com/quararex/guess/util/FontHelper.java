package com.quararex.guess.util;

import android.content.Context;
import android.widget.TextView;

/**
 * Gives the game's text views the game's font. The app carries no font file
 * (it has no assets), so the views keep the system font they already have.
 */
public class FontHelper {

	public static void applyFont(Context context, TextView view) {
	}
}
