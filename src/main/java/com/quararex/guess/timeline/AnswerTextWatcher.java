/*
 * Keeps the answer box and the count label in step with the typed text. The label becomes an
 * enabled submit button only when the trimmed input has exactly guess.answerCount characters.
 */
package com.quararex.guess.timeline;

import android.text.Editable;
import android.text.TextWatcher;

import com.quararex.guess.R;

class AnswerTextWatcher implements TextWatcher
{

	final AnswerActivity activity;

	AnswerTextWatcher(AnswerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after)
	{
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count)
	{
	}

	@Override
	public void afterTextChanged(Editable s)
	{
		if (activity.guess != null)
		{
			// Surrounding spaces don't count: with answerCount 4, "ab  " trims to length 2, so the
			// label stays disabled and shows the expected count.
			if (s.toString().trim().length() != activity.guess.answerCount)
			{
				activity.countLabel.setEnabled(false);
				activity.countLabel.setText(String.format("%d个字",
						activity.guess.answerCount));
				activity.answerInput
						.setBackgroundResource(R.drawable.enterbox_normal);
			}
			else
			{
				activity.answerInput
						.setBackgroundResource(R.drawable.enterbox_active);
				activity.countLabel.setText("提交");
				activity.countLabel.setEnabled(true);
			}
		}
	}

}
