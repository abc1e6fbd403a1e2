/*
 * Caches a comment row's views, including the answerRoot block that holds the quoted answer's
 * portrait and text.
 */
package com.quararex.guess.game;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

//noinspection WeakerAccess
class CommentViewHolder {
    ImageView portraitView;
    TextView nameText;
    TextView floorText;
    TextView commentText;
    ViewGroup answerRoot;
    ImageView answerPortrait;
    TextView answerText;
}
