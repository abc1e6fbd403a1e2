package com.quararex.guess.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.view.animation.Interpolator;

import com.quararex.guess.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;

/**
 * The pull-to-refresh header of RefreshableListView, drawn as 16 coloured vertical bars across its
 * width, with a height set from the list's touch handling. During a refresh, a Timer shuffles the
 * colours every 100 ms from a background thread. For this reason drawing and shuffling share the
 * object's lock, and the shuffle redraws through postInvalidate. animateToState and animateHide
 * fill in pendingState, animDelta, animStartHeight and pendingAction, then start a HeaderAnimator,
 * which reads them and clears the pending ones when it finishes.
 */
public class PullHeaderView extends View {
    // owning list view
    RefreshableListView listView;
    // header listener
    OnHeaderViewChangedListener listener;
    // is refresh animating
    private boolean animating;
    // color collection
    private final ArrayList<Integer> colors;
    // minimum header height
    private int minHeight;
    // maximum header height
    private int maxHeight;
    // current measured header height
    private int headerHeight;
    // single color block's width
    private int unitWidth;

    /**
     * -1 means no state is waiting to be handed to the list view when the animation ends.
     */
    int pendingState = -1;
    int animDelta;
    int animStartHeight;

    Runnable pendingAction;
    static final Interpolator INTERPOLATOR = new EaseOutCubicInterpolator();
    private Timer refreshTimer;
    private Timer animTimer;
    private boolean skipNextCheck = false;

    public PullHeaderView(Context context, RefreshableListView listView) {
        super(context);
        this.listView = listView;
        // The colors array must hold at least 16 entries, because drawColorBars reads indices 0
        // through 15.
        int[] cs = context.getResources().getIntArray(R.array.colors);
        colors = new ArrayList<Integer>();
        for (int c : cs) {
            // add alpha channel
            colors.add(0xff000000 | c);
        }
        // Example: at density 2, 55 * 2 + 0.5 = 110.5 truncates to 110 px, so a pull must reach
        // 110 px to count as ready.
        minHeight = (int) (55 * context.getResources().getDisplayMetrics().density + 0.5f);
        maxHeight = (int) (200 * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private final synchronized void drawColorBars(Canvas canvas) {
        int h = getMeasuredHeight();
        // Integer division leaves the remainder unpainted on the right. Example: at width 1080
        // each bar is 67 px, covering 1072 px.
        int blockWidth = getMeasuredWidth() / 16;
        // Cached for animateHide and collapseToUnit, which use one bar width as the collapsed
        // height.
        unitWidth = blockWidth;
        Paint p = new Paint();
        ArrayList<Integer> c = colors;
        for (int i = 0; i < 16; i++) {
            p.setColor(c.get(i));
            canvas.drawRect(blockWidth * i, 0, blockWidth * (i + 1), h, p);
        }
    }

    /**
     * shuffle color and refresh
     */
    final synchronized void shuffleColors() {
        Collections.shuffle(colors);
        // postInvalidate is used because this is called from the Timer thread.
        postInvalidate();
    }

    /**
     * Starts the colour shuffle if it is stopped and stops it if it is running. A caller must know
     * the current state, because a second start request turns it off instead.
     */
    public void toggleTimer() {
        if (animTimer != null) {
            animTimer.cancel();
            animTimer = null;
        }
        if (refreshTimer == null) {
            refreshTimer = new Timer();
            animating = true;
            // First shuffle runs immediately, then every 100 ms.
            refreshTimer.scheduleAtFixedRate(new RefreshTimerTask(this), 0, 100);
        } else {
            animating = false;
            refreshTimer.cancel();
            refreshTimer = null;
        }
    }

    public void animateToState(int newState) {
        animStartHeight = headerHeight;
        animDelta = animStartHeight;
        // Collapses to zero height at 4 ms per pixel, capped at 450 ms. Example: 100 px takes 400
        // ms, and 200 px takes 450 ms.
        int duration = 4 * animDelta > HeaderAnimator.MAX_DURATION ? HeaderAnimator.MAX_DURATION
                : 4 * animDelta;
        // HeaderAnimator passes this state to the list view's setState when the animation
        // finishes.
        pendingState = newState;
        HeaderAnimator headerAnimator = new HeaderAnimator(this, duration);
        headerAnimator.startAnimation();
    }

    public void animateHide(Runnable action) {
        pendingAction = action;
        animStartHeight = headerHeight;
        // Shrinks to one bar width rather than zero. Example: height 300 and unit 67 give a delta
        // of 233, a duration of min(699, 450) = 450 ms and an end height of 67. If the header is
        // already shorter than a unit, it collapses fully to zero.
        animDelta = animStartHeight - unitWidth;
        if (animDelta < 0) animDelta = animStartHeight;
        int duration = 3 * animDelta > HeaderAnimator.MAX_DURATION ? HeaderAnimator.MAX_DURATION
                : 3 * animDelta;
        HeaderAnimator headerAnimator = new HeaderAnimator(this, duration);
        headerAnimator.startAnimation();
    }

    public boolean isReadyToRefresh() {
        // One-shot: collapseToUnit sets the flag, so a refresh started from code passes even
        // though the header is below minHeight.
        if (skipNextCheck) { // skip next check
            skipNextCheck = false;
            return true;
        } else {
            if (headerHeight - minHeight >= 0) {
                return true;
            }
        }
        return false;
    }

    public void collapseToUnit() {
        // unitWidth is zero until the first draw, so it is derived here from the measured width.
        if (unitWidth == 0) {
            // old width not built yet
            unitWidth = getMeasuredWidth() / 16;
        }
        setHeaderHeight(unitWidth);
        skipNextCheck = true;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        drawColorBars(canvas);
        if (!animating) { // draw child views when not animating
            super.dispatchDraw(canvas);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int specWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Upward drags can push the height below zero, so it is clamped for measurement.
        if (headerHeight < 0) headerHeight = 0;
        setMeasuredDimension(specWidth, headerHeight);
    }

    public void setHeaderHeight(final int headerHeight) {
        // Requests above maxHeight are ignored rather than clamped. The header keeps its previous
        // height, so the last step before the cap may stop short of maxHeight.
        if (headerHeight > maxHeight) return;
        this.headerHeight = headerHeight;
        requestLayout();
    }
}
