/*
 * On each global layout, makes the photo container square by shrinking its longer side to its
 * shorter one. The container is kept below the answer area and centered in its parent.
 */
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
		View container = fragment.getView().findViewById(R.id.root_photo_container);
		int height = container.getHeight();
		int width = container.getWidth();
		// For example, 720 wide by 900 high becomes 720 by 720. Setting new params triggers
		// another layout, but the container is square by then, so this check stops a repeat.
		if (height != width) {
			width = Math.min(width, height);
			height = width;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width, height);
			params.addRule(RelativeLayout.BELOW, R.id.root_answer);
			params.addRule(RelativeLayout.CENTER_IN_PARENT);
			container.setLayoutParams(params);
		}
	}
}
