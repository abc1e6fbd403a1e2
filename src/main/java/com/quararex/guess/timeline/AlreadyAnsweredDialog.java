package com.quararex.guess.timeline;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quararex.guess.GuessDialogBuilder;
import com.quararex.guess.R;

class AlreadyAnsweredDialog extends DialogFragment
{
	final AnswerGuessTask task;

	AlreadyAnsweredDialog(AnswerGuessTask task)
	{
		this.task = task;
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
