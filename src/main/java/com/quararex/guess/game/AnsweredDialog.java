/*
 * Shows a dialog around a caller-supplied view whose right button, through AnsweredNextClick,
 * advances the answer task's fragment to its next guess.
 */
package com.quararex.guess.game;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.quararex.guess.GuessDialogBuilder;
import com.quararex.guess.util.TaskUtils;

public class AnsweredDialog extends DialogFragment {
	final AnswerTask answerTask;
	private final View view;

	/**
	 * Framework recreation of the fragment uses this public constructor, which leaves both the
	 * task and the view null.
	 */
	public AnsweredDialog() {
		this(null, null);
	}

	AnsweredDialog(AnswerTask answerTask, View view) { 
		this.answerTask = answerTask;
		this.view = view;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TaskUtils.dismissRestored(this, answerTask);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The back key cancels the dialog, but touches outside it do not.
		return new GuessDialogBuilder(answerTask.fragment.mContext)
			.setTitleText("提示")
			.setCustomView(view)
			.setRightButton("下一题", new AnsweredNextClick(this))
			.setCancelable(true)
			.setCanceledOnTouchOutside(false).getDialog();
	}
}
