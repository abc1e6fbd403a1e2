/*
 * When the popup closes, resets the tips button's drawable to level 0.
 */
package com.quararex.guess.game;

import android.widget.PopupWindow;

class PopupDismissListener implements  PopupWindow.OnDismissListener {
	final GuessFragment fragment;

	PopupDismissListener(GuessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDismiss() {
		fragment.tipsButton.getDrawable().setLevel(0);
	}
}
