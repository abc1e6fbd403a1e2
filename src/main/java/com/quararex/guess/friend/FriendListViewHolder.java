/*
 * Holds the avatar, name and info views of one friend row; it is stored as the row's tag for
 * reuse.
 */
package com.quararex.guess.friend;

import android.widget.ImageView;
import android.widget.TextView;

class FriendListViewHolder {
	ImageView avatar;
	TextView nameView;
	TextView infoView;
}
