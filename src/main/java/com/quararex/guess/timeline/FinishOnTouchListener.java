/*
 * Closes AnswerActivity on a touch while the answer input is empty. Returning false leaves the
 * event unconsumed, so the touched view still handles it.
 */
package com.quararex.guess.timeline;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

class FinishOnTouchListener implements View.OnTouchListener
{

	final AnswerActivity activity;

	FinishOnTouchListener(AnswerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event)
	{
		if (TextUtils.isEmpty(activity.answerInput.getText()))
		{
			activity.finish();
		}

		return false;
	}

}
