/*
 * Maps linear animation progress from 0 to 1 onto an ease-out cubic curve, so motion starts fast
 * and slows to a stop.
 */
package com.quararex.guess.widget;

import android.view.animation.Interpolator;

/**
 * ease-out cubic curve: (t - 1)^3 + 1
 */
class EaseOutCubicInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        // Example: input 0.5 becomes -0.5, and -0.125 + 1 gives 0.875.
        input -= 1.0;
        return input * input * input + 1;
    }
}
