/*
 * Groups references to a row's portrait image, name text and check image.
 */
package com.quararex.guess.timeline;

import android.widget.ImageView;
import android.widget.TextView;

final class FriendViewHolder {
    ImageView portrait;
    TextView name;
    ImageView check;
}
