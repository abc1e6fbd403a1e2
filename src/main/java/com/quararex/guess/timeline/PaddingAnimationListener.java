/*
 * When an animation ends, gives the fragment's list view a bottom padding of 64 dp converted to
 * pixels; the start and repeat callbacks do nothing.
 */
package com.quararex.guess.timeline;

import android.view.animation.Animation;

class PaddingAnimationListener implements Animation.AnimationListener {
    final FriendListChooserFragment fragment;

    PaddingAnimationListener(FriendListChooserFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Converts dp to pixels via display density, for example density 2.0 gives 128 pixels.
        fragment.listView.setPadding(0, 0, 0, (int) (64 * fragment.mContext.getResources().getDisplayMetrics().density));
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }
}
