/*
 * Cancel button of QuitDialog: closes only the dialog, so the user stays on the publish form with
 * their input kept.
 */
package com.quararex.guess.shot;

import android.view.View;

class QuitCancelListener implements View.OnClickListener {
	final QuitDialog quitDialog;

	QuitCancelListener(QuitDialog quitDialog) {
		this.quitDialog = quitDialog;
	}

	public void onClick(View view) {
		quitDialog.dismiss();
	}
}
