/*
 * Shows the notice that AnswerGuessTask raises once no hint is left. Its show-answer and confirm
 * buttons are handled by ShowAnswerClickListener and ConfirmWrongClickListener. The share checkbox
 * reports to activity.checkedListener. As in RightAnswerDialog, onResume ticks it when
 * activity.loggedIn is set and clears that flag.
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

public final class WrongAnswerDialog extends DialogFragment
{
	final AnswerActivity activity;
	private CheckBox weiboCheck;

	public WrongAnswerDialog()
	{
		this(null);
	}

	WrongAnswerDialog(AnswerActivity activity)
	{
		this.activity = activity;
	}

	final void requestShare()
	{
		// Passes share type 3, where RightAnswerDialog passes 2.
		activity.requestShare(3);
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TaskUtils.dismissRestored(this, activity);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		View customView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_wrong, null, false);
		TextView text = (TextView) customView.findViewById(R.id.text_hint);

		CheckBox checkBox = (CheckBox) customView.findViewById(R.id.check_weibo);
		weiboCheck = checkBox;
		checkBox.setOnCheckedChangeListener(activity.checkedListener);
		// The checkbox is made visible only while activity.submitting is false; otherwise it keeps
		// the visibility set in the layout.
		if (!activity.submitting)
		{
			checkBox.setVisibility(View.VISIBLE);
		}

		// The layout's hint text view is hidden here whatever the state.
		text.setVisibility(View.GONE);

		return new GuessDialogBuilder(activity).setTitleText("提示").setLeftButton("看答案",
				new ShowAnswerClickListener(this, checkBox)).setCustomView(
				customView).setMiddleButton("确定",
				new ConfirmWrongClickListener(this, checkBox)).getDialog();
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
