/*
 * Dismisses the shared LoginState progress dialog and ignores any failure, including a null
 * dialog.
 */
package com.quararex.auth;

final class DismissProgressRunnable implements Runnable {
	public void run() {
		try {
			LoginState.progressDialog.dismiss();
		} catch (Exception e) {

		}
	}
}
