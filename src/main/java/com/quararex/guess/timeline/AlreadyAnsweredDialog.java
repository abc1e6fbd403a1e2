/*
 * Shows a one-button notice dialog built with GuessDialogBuilder. AnswerGuessTask raises it when
 * the server rejects an answer with code 20001. The layout and the builder both take their context
 * from the task's activity, and the button dismisses the dialog through DismissDialogListener.
 */
package com.quararex.guess.timeline;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quararex.guess.GuessDialogBuilder;
import com.quararex.guess.R;
import com.quararex.guess.util.TaskUtils;

public class AlreadyAnsweredDialog extends DialogFragment
{
	final AnswerGuessTask task;

	/**
	 * The no-argument constructor leaves task null, and onCreate passes that field to
	 * TaskUtils.dismissRestored before the dialog is built.
	 */
	public AlreadyAnsweredDialog()
	{
		this(null);
	}

	AlreadyAnsweredDialog(AnswerGuessTask task)
	{
		this.task = task;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TaskUtils.dismissRestored(this, task);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		View customView = LayoutInflater
				.from(task.activity).inflate(
						R.layout.dialog_alert, null, false);
		TextView messageText = (TextView) customView
				.findViewById(R.id.text);
		messageText.setText("你已经回答过这道题啦！");
		return new GuessDialogBuilder(
				task.activity)
				.setTitleText("提示")
				.setCustomView(customView)
				.setRightButton("确定",
						new DismissDialogListener(this))
				.setCancelable(true)
				.setCanceledOnTouchOutside(false)
				.getDialog();
	}

}
