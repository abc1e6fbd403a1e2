/*
 * Handles the comment button of RightAnswerDialog: it plays the click sound and dismisses the
 * dialog. It requests a share only if the checkbox is ticked, then opens the result screen through
 * openResult.
 */
package com.quararex.guess.timeline;

import android.view.View;
import android.widget.CheckBox;

import com.quararex.guess.util.ActivityHelper;

class CommentClickListener implements View.OnClickListener
{

	final RightAnswerDialog dialog;
	private final CheckBox checkBox;

	CommentClickListener(RightAnswerDialog dialog, CheckBox checkBox)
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
		dialog.activity.openResult();
	}

}
