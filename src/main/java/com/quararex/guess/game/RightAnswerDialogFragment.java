/*
 * Shows the reward for a right answer: the gold and grade gains from the arguments, and a weibo
 * share box offered while the guess is unshared. The left button opens the result through
 * CommentClickListener. The middle button moves on through NextClickListener and reads "完成闯关" on
 * the last question of a gameMode 2 episode. Both listeners get the same CheckBox, and onResume
 * may tick it.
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

public final class RightAnswerDialogFragment extends DialogFragment {
	final GuessFragment fragment;

	int gold;

	int grade;

	private CheckBox weiboCheck;

	public RightAnswerDialogFragment() {
		this(null);
	}

	RightAnswerDialogFragment(GuessFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Shares with argument 2; the wrong-answer dialog passes 3.
	 */
	final void shareGuess(){
		fragment.shareGuess(2);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (TaskUtils.dismissRestored(this, fragment)) {
			return;
		}
		Bundle bundle = getArguments();
		// Missing keys read as 0 from getInt, which drops that part of the reward line.
		gold = bundle.getInt("gold");
		grade = bundle.getInt("grade");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_right, null, false);
		CheckBox checkBox = (CheckBox) v.findViewById(R.id.check_weibo);
		weiboCheck = checkBox;
		checkBox.setOnCheckedChangeListener(fragment.checkedChangeListener);
		if (!fragment.shared) {
			checkBox.setVisibility(View.VISIBLE);
		} else {
			checkBox.setVisibility(View.GONE);
		}
		TextView textCoins = (TextView) v.findViewById(R.id.text_coin_count);
		StringBuilder sb = new StringBuilder();
		// For example, gold 10 and grade 5 give "金币+10    经验+5". A value of 0 or less drops its
		// part, and both at 0 leave the line empty.
		if (gold > 0) {
			sb.append("金币").append('+').append(gold).append("    ");
		}
		if (grade > 0) {
			sb.append("经验").append('+').append(Math.abs(grade));
		}
		textCoins.setText(sb);
		// 最后一题时按钮显示为完成闯关
		String text = "下一题";
		if ((fragment.gameMode == 2)
				&& (fragment.questionCount > 0)
				&& (fragment.questionIndex == fragment.questionCount)) {
			text = "完成闯关";
		}
		Dialog dialog = new GuessDialogBuilder(fragment.mContext).setTitleText("提示")
				.setCustomView(v)
				.setLeftButton("去评论", new CommentClickListener(this, checkBox))
				.setMiddleButton(text, new NextClickListener(this, checkBox))
				.getDialog();
		return dialog;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// tokenUpdated is consumed once: the first resume that sees it clears it and ticks the
		// share box, which onCreateDialog assigned before any resume.
		if (fragment.tokenUpdated) {
			fragment.tokenUpdated = false;
			weiboCheck.setChecked(true);
		}
	}

}
