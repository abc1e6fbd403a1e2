/*
 * Opens GuessOrAnswerActivity for one guess when its thumbnail is clicked, passing guess.guessId
 * under "PARAM_GUESS_ID" and starting it from the fragment.
 */
package com.quararex.guess.friend;

import android.content.Intent;
import android.view.View;

import com.quararex.guess.network.Guess;

class GuessClickListener implements View.OnClickListener {

    private final Guess guess;
	final FriendFragment fragment;

    GuessClickListener(FriendFragment friendFragment, Guess clickedGuess) {
    	fragment = friendFragment;
        guess = clickedGuess;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.mContext, GuessOrAnswerActivity.class);
        intent.putExtra("PARAM_GUESS_ID", guess.guessId);
        fragment.startActivity(intent);
    }
}
