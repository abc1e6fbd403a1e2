/*
 * Asks whether to abandon publishing; PublishFragment.showQuitDialog shows it for both the back
 * key and the cancel button. Confirming finishes the activity through QuitConfirmListener, and
 * cancelling only dismisses the dialog through QuitCancelListener.
 */
package com.quararex.guess.shot;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quararex.guess.GuessDialogBuilder;
import com.quararex.guess.R;
import com.quararex.guess.util.TaskUtils;

public final class QuitDialog extends DialogFragment {
	final PublishFragment fragment;

	/**
	 * Used when the framework recreates the dialog, which leaves fragment null; onCreate hands it
	 * to TaskUtils.dismissRestored before onCreateDialog reads fragment.mContext.
	 */
	public QuitDialog() {
		this(null);
	}

	QuitDialog(PublishFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TaskUtils.dismissRestored(this, fragment);
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		GuessDialogBuilder builder = new GuessDialogBuilder(fragment.mContext);
		// Reuses the single-message layout dialog_clean_token and replaces its text with the quit
		// question.
		View view = LayoutInflater.from(fragment.mContext).inflate(R.layout.dialog_clean_token,
				null, false);

		((TextView) view.findViewById(R.id.text)).setText(R.string.sure_to_quit_publish);
		builder.setCustomView(view);
		builder.setTitleText(getString(R.string.dialog_hint));
		builder.setLeftButton(getString(R.string.sure), new QuitConfirmListener(this));
		builder.setMiddleButton(getString(R.string.cancel), new QuitCancelListener(this));
		return builder.getDialog();
	}
}
