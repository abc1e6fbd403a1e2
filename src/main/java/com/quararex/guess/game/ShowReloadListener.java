/*
 * Click listener that shows the reload button of its owning task's fragment, whichever view is
 * clicked.
 */
package com.quararex.guess.game;

import android.view.View;

class ShowReloadListener implements android.view.View.OnClickListener{

	final GuessLoadTask owner;

	ShowReloadListener(GuessLoadTask owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		// The fragment is read through the owner at click time, not stored when the listener is
		// built.
		owner.fragment.reloadButton.setVisibility(View.VISIBLE);
	}
	
}
