/*
 * Confirmation dialog for a shop purchase. It reads the message text and row position from its
 * arguments and shows the text in the alert layout. Its confirm button goes to BuyConfirmListener
 * and its middle button to BuyCancelListener, and both read this dialog's fragment and position
 * fields.
 */
package com.quararex.guess.game;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quararex.guess.GuessDialogBuilder;
import com.quararex.guess.R;
import com.quararex.guess.util.TaskUtils;

public final class BuyConfirmDialog extends DialogFragment {
	final ShopFragment fragment;
	String text = "";
	int position = 0;

	/**
	 * The no-argument form leaves fragment null. onCreate hands that fragment to
	 * TaskUtils.dismissRestored, and when that returns true, onCreate stops early, so text stays
	 * empty and position stays 0.
	 */
	public BuyConfirmDialog() {
		this(null);
	}

	BuyConfirmDialog(ShopFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (TaskUtils.dismissRestored(this, fragment)) {
			return;
		}
		// getArguments must be non-null here and must carry the text and position keys.
		text = this.getArguments().getString("text");
		position = this.getArguments().getInt("position");
		setCancelable(true);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View v = inflater.inflate(R.layout.dialog_alert, null, false);
		TextView textView = (TextView) v.findViewById((R.id.text));
		textView.setText(this.text);
		// The builder uses fragment.mContext, so the fragment must be set when the dialog is
		// built.
		return new GuessDialogBuilder(fragment.mContext)
				.setTitleText("购买提示")
				.setCustomView(v)
				.setLeftButton("确认", new BuyConfirmListener(this))
				.setMiddleButton("取消", new BuyCancelListener(this))
				.setCancelable(true).setCanceledOnTouchOutside(true)
				.getDialog();
	}

}
