package com.quararex.guess.game;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.quararex.guess.R;

class RootLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final GuessFragment fragment;

	RootLayoutListener(GuessFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onGlobalLayout() {
		View localView = fragment.getView().findViewById(R.id.root_photo_container);
		int i = localView.getHeight();
		int j = localView.getWidth();
		if (i != j) {
			j = Math.min(j, i);
			i = j;
			RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(i, j);
			localLayoutParams.addRule(RelativeLayout.BELOW, R.id.root_answer);
			localLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
			localView.setLayoutParams(localLayoutParams);
		}
	}
}
