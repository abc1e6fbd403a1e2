/*
 * Handles the right-answer dialog's comment button. After the click sound it closes the dialog and
 * opens the result through the host fragment. Only then does it share the guess, and only if the
 * weibo box given at construction is ticked.
 */
package com.quararex.guess.game;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import com.quararex.guess.util.ActivityHelper;

class CommentClickListener implements OnClickListener{

	final RightAnswerDialogFragment owner;
	private final CheckBox weiboCheck;

	CommentClickListener(RightAnswerDialogFragment owner,CheckBox weiboCheck){
		this.owner = owner;
		this.weiboCheck = weiboCheck;
	}
	
	@Override
	public void onClick(View v) {
		ActivityHelper.playClickSound(owner.fragment.mContext);
		owner.dismiss();
		owner.fragment.openResult();
		if (weiboCheck.isChecked()) {
			owner.shareGuess();
		}
	}
	
}
