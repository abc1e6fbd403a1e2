package com.quararex.guess.me;

import android.view.ViewGroup;

import com.quararex.guess.anim.AnimatorListener;
import com.quararex.guess.anim.HeightAnimator;

class MeHeightListener implements AnimatorListener {
    
    private final ViewGroup.LayoutParams params;
    
    final MeFragment fragment;
    
    MeHeightListener(MeFragment fragment, ViewGroup.LayoutParams params) {
        this.fragment = fragment;
        this.params = params;
    }
    
    @Override
    public void onAnimationUpdate(HeightAnimator animator) {
        params.height = (Integer)animator.getAnimatedValue();
        fragment.badgeGrid.setLayoutParams(params);
    }
}
