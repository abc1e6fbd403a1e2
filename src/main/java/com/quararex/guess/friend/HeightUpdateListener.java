package com.quararex.guess.friend;

import android.view.ViewGroup;

import com.quararex.guess.anim.AnimatorListener;
import com.quararex.guess.anim.HeightAnimator;

class HeightUpdateListener implements AnimatorListener {

	final FriendFragment fragment;
	private final ViewGroup.LayoutParams params;
	
	HeightUpdateListener(FriendFragment friendFragment, ViewGroup.LayoutParams layoutParams) {
		fragment = friendFragment;
		params = layoutParams;
	}

	@Override
	public void onAnimationUpdate(HeightAnimator animator) {
		params.height = ((Integer) animator.getAnimatedValue()).intValue();
		fragment.badgeGrid.setLayoutParams(params);
	}
}
