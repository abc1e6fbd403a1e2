/*
 * Shows the cancellable hint-card dialog with the text of the "hint" argument. The player can
 * spend another hint through ContinueHintListener or go back to answering through
 * AnswerClickListener. onCreate reads the argument, and onCreateDialog then builds the dialog on
 * the host fragment's context.
 */
package com.quararex.guess.game;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quararex.guess.GuessDialog;
import com.quararex.guess.GuessDialogBuilder;
import com.quararex.guess.R;
import com.quararex.guess.util.TaskUtils;

public final class HintDialogFragment extends DialogFragment {
	final GuessFragment fragment;

	/**
	 * Starts empty so the text view gets a value even when onCreate returns before reading the
	 * arguments.
	 */
	String hint = "";

	public HintDialogFragment() {
		this(null);
	}

	HintDialogFragment(GuessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (TaskUtils.dismissRestored(this, fragment)) {
			return;
		}
		Bundle bundle = getArguments();
		hint = bundle.getString("hint");
		setCancelable(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_hint, null, false);
		TextView textHit = (TextView) v.findViewById(R.id.text);
		textHit.setText(hint);
		GuessDialog dialog = new GuessDialogBuilder(fragment.mContext)
				.setTitleText("提示卡").setCustomView(v).setLeftButton("继续提示", new ContinueHintListener(this))
				.setMiddleButton("答题", new AnswerClickListener(this)).setCancelable(true)
				.setCanceledOnTouchOutside(true).getDialog();
		return dialog;
	}

}
