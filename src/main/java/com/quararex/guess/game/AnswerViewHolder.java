/*
 * Caches the portrait and answer text views of one answer row.
 */
package com.quararex.guess.game;

import android.widget.ImageView;

import com.quararex.guess.widget.GuessTextView;

//noinspection WeakerAccess
class AnswerViewHolder {
    ImageView portraitView;
    GuessTextView answerText;
}
