/*
 * Confirm button of QuitDialog: closes the dialog and finishes the host activity, leaving the
 * publish screen without publishing.
 */
package com.quararex.guess.shot;

import android.view.View;

class QuitConfirmListener implements View.OnClickListener {
	final QuitDialog quitDialog;

	QuitConfirmListener(QuitDialog quitDialog) {
		this.quitDialog = quitDialog;
	}

	public void onClick(View view) {
		quitDialog.dismiss();
		quitDialog.getActivity().finish();
	}
}
