/*
 * Shows a cancellable alert whose body comes from the "text" argument. The left button leads to
 * the shop through ShopClickListener, and the middle button only closes the alert through
 * CancelClickListener. onCreate reads the argument, and onCreateDialog then builds the dialog on
 * the host GuessFragment's context.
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

public final class AlertDialogFragment extends DialogFragment {
	final GuessFragment fragment;

	private String text;

	/**
	 * The framework recreates fragments through this no-argument constructor, which leaves
	 * fragment null.
	 */
	public AlertDialogFragment() {
		this(null);
	}

	AlertDialogFragment(GuessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When dismissRestored returns true, onCreate stops here, so the arguments are not read
		// and text stays null.
		if (TaskUtils.dismissRestored(this, fragment)) {
			return;
		}
		setCancelable(true);
		Bundle bundle = getArguments();
		text = bundle.getString("text");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_alert, null, false);
		TextView textHit = (TextView) v.findViewById(R.id.text);
		textHit.setText(text);
		GuessDialog dialog = new GuessDialogBuilder(fragment.mContext)
				.setTitleText("提示").setCustomView(v).setLeftButton("去商城", new ShopClickListener(this))
				.setMiddleButton("取消", new CancelClickListener(this)).setCancelable(true)
				.setCanceledOnTouchOutside(true).getDialog();
		return dialog;
	}

}
