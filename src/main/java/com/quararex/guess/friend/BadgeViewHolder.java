/*
 * Caches the star, root and icon views of one badge cell so getView skips findViewById when the
 * cell is reused.
 */
package com.quararex.guess.friend;

import android.widget.ImageView;

import android.view.View;

class BadgeViewHolder {
	View star;
	View root;
	ImageView icon;
 }
