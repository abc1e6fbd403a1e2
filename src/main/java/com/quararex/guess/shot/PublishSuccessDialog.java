/*
 * Shows the gold reward after a successful publish, with a checkbox to also share the guess to
 * Weibo. The checkbox uses the fragment's WeiboCheckListener, which may leave for authorization;
 * when that returns, onResume ticks the box according to the fragment's weiboPendingCheck flag.
 */
package com.quararex.guess.shot;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.quararex.guess.GuessDialogBuilder;
import com.quararex.guess.R;
import com.quararex.guess.network.HttpResult.AnswerResult;
import com.quararex.guess.util.TaskUtils;

public class PublishSuccessDialog extends DialogFragment {
	final PublishTask publishTask;
	private final AnswerResult answerResult;
	private CheckBox weiboCheckBox;

	/**
	 * Used when the framework recreates the dialog; publishTask is then null, and onCreate hands
	 * it to TaskUtils.dismissRestored before onCreateDialog dereferences it.
	 */
	public PublishSuccessDialog() {
		this(null, null);
	}

	PublishSuccessDialog(PublishTask publishTask, AnswerResult answerResult) {
		this.publishTask = publishTask;
		this.answerResult = answerResult;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TaskUtils.dismissRestored(this, publishTask);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View view = LayoutInflater.from(publishTask.fragment.mContext).inflate(
				R.layout.dialog_publish, null, false);
		// The box is also stored in a field so onResume can tick it after authorization.
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.check_weibo);
		weiboCheckBox = checkBox;
		checkBox.setOnCheckedChangeListener(publishTask.fragment.weiboCheckListener);
		((TextView) view.findViewById(R.id.text_coin_count)).setText(String.format(
				getString(R.string.get_n_coin), answerResult.data.reward.rewardGold));

		GuessDialogBuilder builder = new GuessDialogBuilder(publishTask.fragment.mContext);
		builder.setTitleText(getString(R.string.dialog_hint)).setCustomView(view);
		builder.setRightButton(getString(R.string.sure),
				new PublishSuccessClickListener(this, checkBox, answerResult));
		return builder.getDialog();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The flag is cleared before ticking, so each authorization ticks the box at most once.
		if (publishTask.fragment.weiboPendingCheck) {
			publishTask.fragment.weiboPendingCheck = false;
			weiboCheckBox.setChecked(true);
		}
	}
}
