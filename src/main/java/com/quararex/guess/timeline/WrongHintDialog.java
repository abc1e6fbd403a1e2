/*
 * Shows a non-cancelable dialog after a wrong answer, with an optional hint line and a checkbox
 * whose listener and flags come from the owning AnswerActivity. onCreate stops early when
 * TaskUtils.dismissRestored returns true; otherwise it reads the hint from the arguments.
 * onCreateDialog then builds the view, and onResume later ticks the checkbox once after the
 * activity sets loggedIn.
 */
package com.quararex.guess.timeline;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quararex.guess.GuessDialog;
import com.quararex.guess.GuessDialogBuilder;
import com.quararex.guess.R;
import com.quararex.guess.util.TaskUtils;

public final class WrongHintDialog extends DialogFragment
{

	final AnswerActivity activity;
	private String hint;
	private CheckBox weiboCheck;

	public WrongHintDialog()
	{
		// Leaves activity null; Android recreates fragments through this public no-argument
		// constructor.
		this(null);
	}

	WrongHintDialog(AnswerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (TaskUtils.dismissRestored(this, activity))
		{
			return;
		}
		hint = getArguments().getString("hint");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		View customView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_wrong, null, false);
		TextView text = (TextView) customView.findViewById(R.id.text_hint);
		// A null or empty hint hides the line instead of showing a label with nothing after it.
		if (TextUtils.isEmpty(hint))
		{
			text.setVisibility(View.GONE);
		}
		else
		{
			text.setText("提示" + activity.tryOrder + "：" + hint);
		}

		CheckBox checkBox = (CheckBox) customView.findViewById(R.id.check_weibo);
		weiboCheck = checkBox;
		checkBox.setOnCheckedChangeListener(activity.checkedListener);
		// Otherwise the checkbox keeps the visibility set in the layout.
		if (!activity.submitting)
		{
			checkBox.setVisibility(View.VISIBLE);
		}

		GuessDialog dialog = new GuessDialogBuilder(activity).setTitleText("提示").setMiddleButton(
				"再来一次",
				new TryAgainClickListener(this, checkBox))
				.setCustomView(customView).setLeftButton("看答案", new WrongHintShowAnswerClickListener(this, checkBox)).getDialog();
		// Both calls are needed so neither Back nor an outside tap closes the dialog, leaving only
		// its buttons.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (activity.loggedIn)
		{
			// Clearing the flag stops later resumes from ticking the box again; weiboCheck was set
			// in onCreateDialog, which runs before onResume.
			activity.loggedIn = false;
			weiboCheck.setChecked(true);
		}
	}

}
