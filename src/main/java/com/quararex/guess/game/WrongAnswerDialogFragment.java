/*
 * Shows the wrong-answer dialog. Its hint text is always hidden, and a weibo share box is shown
 * while the guess is unshared. The left button opens the answer through ViewAnswerListener. The
 * middle button moves on through WrongNextListener and reads "完成闯关" on the last question of a
 * gameMode 2 episode. Both listeners share the CheckBox, which onResume may tick.
 */
package com.quararex.guess.game;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quararex.guess.GuessDialogBuilder;
import com.quararex.guess.R;
import com.quararex.guess.util.TaskUtils;

public final class WrongAnswerDialogFragment extends DialogFragment {
	final GuessFragment fragment;
    private CheckBox weiboCheck;

	public WrongAnswerDialogFragment() {
		this(null);
	}

	WrongAnswerDialogFragment(GuessFragment fragment) {
		this.fragment = fragment;
	}

	final void shareGuess(){
		fragment.shareGuess(3);
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TaskUtils.dismissRestored(this, fragment);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_wrong, null, false);
		TextView textHit = (TextView) v.findViewById(R.id.text_hint);
		CheckBox checkBox = (CheckBox) v.findViewById(R.id.check_weibo);
		weiboCheck = checkBox;
		checkBox.setOnCheckedChangeListener(fragment.checkedChangeListener);
		// The box is only ever made visible here. When the guess is already shared, it keeps
		// whatever visibility the dialog_wrong layout gives it.
		if (!fragment.shared) {
			checkBox.setVisibility(View.VISIBLE);
		}
		textHit.setVisibility(View.GONE);
		String text = "下一题";
		if ((fragment.gameMode == 2)
				&& (fragment.questionCount > 0)
				&& (fragment.questionIndex == fragment.questionCount)) {
			text = "完成闯关";
		}
		Dialog dialog = new GuessDialogBuilder(fragment.mContext).setTitleText("提示")
				.setLeftButton("看答案", new ViewAnswerListener(this, checkBox)).setCustomView(v)
				.setMiddleButton(text, new WrongNextListener(this, checkBox))
				.getDialog();
		return dialog;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Consumes tokenUpdated once, ticking the box that onCreateDialog assigned.
		if (fragment.tokenUpdated) {
			fragment.tokenUpdated = false;
			weiboCheck.setChecked(true);
		}
	}

}
