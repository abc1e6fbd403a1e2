/*
 * Shows a retry dialog after a wrong answer, with the hint from the arguments numbered by the
 * fragment's nextTry. The player can try again through HintRetryListener or view the answer
 * through HintViewAnswerListener; both get the weibo CheckBox. The dialog cannot be cancelled, so
 * one of those buttons must be used.
 */
package com.quararex.guess.game;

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

public final class WrongHintDialogFragment extends DialogFragment {
	final GuessFragment fragment;

	private String hint;

	private CheckBox weiboCheck;

	public WrongHintDialogFragment() {
		this(null);
	}

	WrongHintDialogFragment(GuessFragment fragment) {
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
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View v = LayoutInflater.from(getActivity()).inflate(
				R.layout.dialog_wrong, null, false);
		TextView textHit = (TextView) v.findViewById(R.id.text_hint);
		// A null or empty hint hides the text. Otherwise, nextTry 2 with hint "abc" shows
		// "提示2：abc".
		if (TextUtils.isEmpty(hint)) {
			textHit.setVisibility(View.GONE);
		} else {
			textHit.setText("提示" + fragment.nextTry + "：" + hint);
		}
		CheckBox checkBox = (CheckBox) v.findViewById(R.id.check_weibo);
		weiboCheck = checkBox;
		checkBox.setOnCheckedChangeListener(fragment.checkedChangeListener);
		if (!fragment.shared) {
			// When the guess is already shared, the box keeps the visibility that dialog_wrong
			// gives it.
			checkBox.setVisibility(View.VISIBLE);
		}
		GuessDialog dialog = new GuessDialogBuilder(fragment.mContext)
				.setTitleText("提示")
				.setMiddleButton("再来一次", new HintRetryListener(this, checkBox))
				.setCustomView(v)
				.setLeftButton("看答案", new HintViewAnswerListener(this, checkBox))
				.getDialog();
		// Neither the back key nor a touch outside closes the dialog, so the player must choose a
		// button.
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Consumes tokenUpdated once and ticks the share box, which onCreateDialog set before this
		// runs.
		if (fragment.tokenUpdated) {
			fragment.tokenUpdated = false;
			weiboCheck.setChecked(true);
		}
	}

}
