/*
 * Handles the right-answer dialog's next button: it either ends a finished gameMode 2 episode or
 * loads the next guess, sharing the guess if the box is ticked.
 */
package com.quararex.guess.game;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import com.quararex.guess.util.ActivityHelper;

class NextClickListener implements OnClickListener{

	final RightAnswerDialogFragment owner;
	
	private final CheckBox weiboCheck;

	NextClickListener(RightAnswerDialogFragment owner,CheckBox weiboCheck){
		this.owner = owner;
		this.weiboCheck = weiboCheck;
	}
	
	@Override
	public void onClick(View v) {
		ActivityHelper.playClickSound(owner.fragment.mContext);
		owner.dismiss();
		// questionCount > 0 stops gameMode 2 with no questions from ending at once, since
		// questionIndex 0 would equal 0. With 5 questions, the fifth picture leaves questionIndex
		// at 5 and the episode result is shown without sharing.
		if ((owner.fragment.gameMode == 2)
				&& (owner.fragment.questionCount > 0)
				&& (owner.fragment.questionIndex == owner.fragment.questionCount)) {
			owner.fragment.showEpisodeResult();
		} else {
			owner.fragment.loadNextGuess();
			if (weiboCheck.isChecked()) {
				owner.shareGuess();
			}
		}
	}
	
}
