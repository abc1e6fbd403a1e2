/*
 * Shows the reward after a correct answer, reading gold and grade from its arguments. Its comment
 * and confirm buttons are handled by CommentClickListener and ConfirmClickListener. A share
 * checkbox, hidden while activity.submitting is true, reports changes to activity.checkedListener.
 * onResume ticks it when the activity's loggedIn flag is set and clears the flag, so this happens
 * once.
 */
package com.quararex.guess.timeline;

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

public final class RightAnswerDialog extends DialogFragment
{

	final AnswerActivity activity;
	int gold;
	int grade;
	private CheckBox weiboCheck;

	public RightAnswerDialog()
	{
		this(null);
	}

	RightAnswerDialog(AnswerActivity activity)
	{
		this.activity = activity;
	}

	final void requestShare()
	{
		// Passes share type 2, where WrongAnswerDialog passes 3.
		activity.requestShare(2);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// When dismissRestored returns true, onCreate returns before reading the arguments.
		if (TaskUtils.dismissRestored(this, activity))
		{
			return;
		}
		gold = getArguments().getInt("gold");
		grade = getArguments().getInt("grade");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		View customView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_right, null, false);
		CheckBox checkBox = (CheckBox) customView.findViewById(R.id.check_weibo);
		weiboCheck = checkBox;
		checkBox.setOnCheckedChangeListener(activity.checkedListener);
		if (!activity.submitting)
		{
			checkBox.setVisibility(View.VISIBLE);
		}
		else
		{
			checkBox.setVisibility(View.GONE);
		}

		TextView text = (TextView) customView.findViewById(R.id.text_coin_count);
		StringBuilder builder = new StringBuilder();
		// Gold appears only when it is positive, and grade is shown as its absolute value: gold 0
		// with grade -5 shows only the experience part, as +5.
		if (gold > 0)
		{
			builder.append("金币+").append(gold).append("    ");
		}

		builder.append("经验+").append(Math.abs(grade));

		text.setText(builder);
		return new GuessDialogBuilder(activity).setTitleText("提示").setCustomView(customView)
				.setLeftButton("去评论", new CommentClickListener(this, checkBox)).setMiddleButton("确定",
						new ConfirmClickListener(this, checkBox)).getDialog();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (activity.loggedIn)
		{
			activity.loggedIn = false;
			weiboCheck.setChecked(true);
		}
	}

}
