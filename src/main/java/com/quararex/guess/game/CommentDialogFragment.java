/*
 * Shows a comment-entry dialog for a guess result, pre-filled with that result's reply hint, with
 * input passed to a validator that holds this fragment.
 */
package com.quararex.guess.game;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.quararex.guess.util.TaskUtils;

public class CommentDialogFragment extends
		DialogFragment {

	final GuessResultFragment resultFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs after the superclass setup, passing both this fragment and its result fragment to
		// the restore handler.
		TaskUtils.dismissRestored(this, resultFragment);
	}

	public Dialog onCreateDialog(Bundle bundle) {
		CommentDialog commentdialog = new CommentDialog(resultFragment.mContext);
		commentdialog.setInitialText(resultFragment.replyHint);
		commentdialog
				.setListener(new CommentInputValidator(this));
		return commentdialog;
	}

	public CommentDialogFragment() {
		// Leaves resultFragment null.
		this(null);
	}

	public CommentDialogFragment(
			GuessResultFragment fragment) {
		super();
		resultFragment = fragment;
	}
}
