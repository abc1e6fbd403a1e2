package com.quararex.guess.widget;

import android.os.CountDownTimer;
import android.view.animation.AnimationUtils;

/**
 * A CountDownTimer that ticks every 15 ms and shrinks the PullHeaderView from animStartHeight by
 * up to animDelta, eased by the header's interpolator. When the timer finishes, it sets the final
 * height, hands any pending state to the list view and starts any pending action on a new thread.
 * It reads its inputs from fields that the header fills in just before starting it.
 */
class HeaderAnimator extends CountDownTimer {
    static final int MAX_DURATION = 450;
    final PullHeaderView header;
    private long startTime;
    private float scale;

    public HeaderAnimator(PullHeaderView header, long millisInFuture) {
        super(millisInFuture, 15);
        this.header = header;
        // Turns elapsed milliseconds into progress from 0 to 1. Example: for 300 ms the scale is
        // 1/300, so at 150 ms progress is 0.5, which eases to 0.875.
        scale = 1.0f / millisInFuture;
    }

    public void startAnimation() {
        startTime = AnimationUtils.currentAnimationTimeMillis();
        start();
    }

    @Override
    public void onFinish() {
        if (header.pendingState != -1) {
            header.listView.setState(header.pendingState);
            header.pendingState = -1;
        }
        // Sets the exact end height, animStartHeight minus animDelta, because the last tick may
        // fall short of full progress.
        header.setHeaderHeight((int) (header.animStartHeight - 1.0f * header.animDelta));

        if (header.pendingAction != null) {
            // The action runs on a background thread, not the UI thread.
            new Thread(header.pendingAction).start();
            header.pendingAction = null;
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Progress comes from the animation clock recorded in startAnimation rather than from
        // millisUntilFinished.
        int deltaTime = (int) (AnimationUtils.currentAnimationTimeMillis() - startTime);
        float progress = deltaTime * scale;
        progress = PullHeaderView.INTERPOLATOR.getInterpolation(progress);
        header.setHeaderHeight((int) (header.animStartHeight - progress * header.animDelta));
    }
}
