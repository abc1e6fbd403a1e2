/*
 * Opens GuessOrAnswerActivity for one tapped guess, passing its guessId under PARAM_GUESS_ID, and
 * records the tapped index in the fragment's selectedPosition.
 */
package com.quararex.guess.me;

import android.content.Intent;
import android.view.View;

import com.quararex.guess.friend.GuessOrAnswerActivity;
import com.quararex.guess.network.Guess;

class GuessClickListener implements View.OnClickListener {
    
    final GuessGridAdapter adapter;
    
    private final Guess guess;
    
    private final int position;
    
    /**
     * p is the guess's index in the flat guess list, not the grid row; GuessGridAdapter passes
     * row*3 plus the cell offset.
     */
    GuessClickListener(GuessGridAdapter adapter, Guess g, int p) {
        this.adapter = adapter;
        guess = g;
        position = p;
    }
    
    @Override
    public void onClick(View v) {
    	Intent i =new Intent(adapter.fragment.mContext,GuessOrAnswerActivity.class);
    	i.putExtra("PARAM_GUESS_ID", guess.guessId);
    	adapter.fragment.startActivity(i);
    	adapter.fragment.selectedPosition = position;
    }
}
