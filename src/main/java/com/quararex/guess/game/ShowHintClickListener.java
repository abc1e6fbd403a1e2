package com.quararex.guess.game;

import android.view.View;

class ShowHintClickListener implements android.view.View.OnClickListener{

	final GuessLoadTask owner;

	ShowHintClickListener(GuessLoadTask owner){
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.fragment.reloadButton.setVisibility(View.VISIBLE);
	}
	
}
