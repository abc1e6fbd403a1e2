/*
 * Holds the avatar, name and info views of one search result row, kept as that row's tag.
 */
package com.quararex.guess.friend;

import android.widget.ImageView;
import android.widget.TextView;

final class SearchViewHolder {
	ImageView avatar;
	TextView nameView;
	TextView infoView;
}
