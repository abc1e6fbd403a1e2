/*
 * Caches, for one three-cell row, each cell's container, thumbnail and caption, numbered 0 to 2 to
 * match guesses row*3 to row*3+2.
 */
package com.quararex.guess.me;

import android.view.View;
import android.widget.ImageView;

import com.quararex.guess.widget.GuessTextView;

class GuessGridViewHolder {
    
    View photoView0;
    View photoView1;
    View photoView2;
    ImageView image0;
    ImageView image1;
    ImageView image2;
    GuessTextView text0;
    GuessTextView text1;
    GuessTextView text2;
}
