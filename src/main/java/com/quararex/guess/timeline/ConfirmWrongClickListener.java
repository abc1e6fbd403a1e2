/*
 * Runs the same steps for WrongAnswerDialog's confirm button: click sound, dismissal, a share
 * request when the checkbox is ticked, then the host activity finishes.
 */
package com.quararex.guess.timeline;

import android.view.View;
import android.widget.CheckBox;

import com.quararex.guess.util.ActivityHelper;

class ConfirmWrongClickListener implements View.OnClickListener
{

	final WrongAnswerDialog dialog;
	private final CheckBox checkBox;

	ConfirmWrongClickListener(WrongAnswerDialog dialog, CheckBox checkBox)
	{
		this.dialog = dialog;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v)
	{
		ActivityHelper.playClickSound(dialog.activity);
		dialog.dismiss();
		if (checkBox.isChecked())
		{
			dialog.requestShare();
		}

		dialog.getActivity().finish();
	}
}
