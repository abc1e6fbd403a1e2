/*
 * Click listener whose only effect is to dismiss the AlreadyAnsweredDialog it was built with.
 */
package com.quararex.guess.timeline;

import android.view.View;

class DismissDialogListener implements View.OnClickListener
{

	final AlreadyAnsweredDialog dialog;

	DismissDialogListener(AlreadyAnsweredDialog dialog)
	{
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v)
	{
		dialog.dismiss();
	}

}
