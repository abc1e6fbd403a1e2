/*
 * Handles the show-answer button of WrongAnswerDialog: click sound, then dismissal, then
 * openResult. The share request comes after that, and only when the checkbox is ticked.
 */
package com.quararex.guess.timeline;

import android.view.View;
import android.widget.CheckBox;

import com.quararex.guess.util.ActivityHelper;

class ShowAnswerClickListener implements View.OnClickListener
{

	final WrongAnswerDialog dialog;
	private final CheckBox checkBox;

	ShowAnswerClickListener(WrongAnswerDialog dialog, CheckBox checkBox)
	{
		this.dialog = dialog;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v)
	{
		ActivityHelper.playClickSound(dialog.activity);
		dialog.dismiss();
		dialog.activity.openResult();
		if (checkBox.isChecked())
		{
			dialog.requestShare();
		}
	}

}
