/*
 * Sets each value from the badge grid's height animation as the grid's height, reusing the
 * LayoutParams object that toggleExpand passed in.
 */
package com.quararex.guess.friend;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class HeightUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	final FriendFragment fragment;
	private final ViewGroup.LayoutParams params;
	
	HeightUpdateListener(FriendFragment friendFragment, ViewGroup.LayoutParams layoutParams) {
		fragment = friendFragment;
		params = layoutParams;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animator) {
		params.height = ((Integer) animator.getAnimatedValue()).intValue();
		fragment.badgeGrid.setLayoutParams(params);
	}
}
