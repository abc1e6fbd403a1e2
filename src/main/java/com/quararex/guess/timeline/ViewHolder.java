/*
 * Holds the row's subviews, found once when the row is inflated, so GuessListAdapter.getView can
 * rebind a recycled row without looking them up again.
 */
package com.quararex.guess.timeline;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder
{
	ImageView portrait;
	View portraitCover;
	TextView displayName;
	TextView guessCount;
	TextView rightRate;
	TextView commentCount;
	TextView postTime;
	ImageView content;
	ImageButton monkeyButton;
	ImageButton tipsButton;
	ImageButton moreButton;
}
