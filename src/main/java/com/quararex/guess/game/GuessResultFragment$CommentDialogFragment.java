package com.quararex.guess.game;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.quararex.guess.util.TaskUtils;

public class GuessResultFragment$CommentDialogFragment extends
		DialogFragment {

	final GuessResultFragment guessFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TaskUtils.dismissRestored(this, guessFragment);
	}

	public Dialog onCreateDialog(Bundle bundle) {
		CommentDialog commentdialog = new CommentDialog(guessFragment.mContext);
		commentdialog.setInitialText(guessFragment.replyHint);
		commentdialog
				.setListener(new CommentInputValidator(this));
		return commentdialog;
	}

	public GuessResultFragment$CommentDialogFragment() {
		this(null);
	}

	public GuessResultFragment$CommentDialogFragment(
			GuessResultFragment guessresultfragment) {
		super();
		guessFragment = guessresultfragment;
	}
}
