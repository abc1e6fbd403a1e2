/*
 * Identity animation interpolator that returns the input fraction unchanged, so the refresh
 * button's rotation runs at a constant speed.
 */
package com.quararex.guess.timeline;

import android.view.animation.Interpolator;

class LinearInterpolator implements Interpolator {
    final TimelineRefreshListener owner;

    LinearInterpolator(TimelineRefreshListener timelineRefreshListener) {
        owner = timelineRefreshListener;
    }

    @Override
    public float getInterpolation(float input) {
        return input;
    }
}
