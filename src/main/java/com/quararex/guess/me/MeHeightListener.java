/*
 * Drives the badge grid's height from a ValueAnimator. Each frame writes the animated Integer into
 * the shared layout params and applies them again to the fragment's badgeGrid.
 */
package com.quararex.guess.me;

import android.animation.ValueAnimator;
import android.view.ViewGroup;

class MeHeightListener implements ValueAnimator.AnimatorUpdateListener {
    
    private final ViewGroup.LayoutParams params;
    
    final MeFragment fragment;
    
    MeHeightListener(MeFragment fragment, ViewGroup.LayoutParams params) {
        this.fragment = fragment;
        this.params = params;
    }
    
    @Override
    public void onAnimationUpdate(ValueAnimator animator) {
        // The animator has to produce Integer values, or this cast fails.
        params.height = (Integer)animator.getAnimatedValue();
        fragment.badgeGrid.setLayoutParams(params);
    }
}
