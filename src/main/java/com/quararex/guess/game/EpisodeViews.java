/*
 * Holds one episode cell's icon, title, new-badge and star views.
 */
package com.quararex.guess.game;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class EpisodeViews {
	ImageView icon;
	TextView titleView;
	View newBadgeView;
	View starView;
}
