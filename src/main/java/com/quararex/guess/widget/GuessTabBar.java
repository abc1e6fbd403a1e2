/*
 * Lays out exactly five tab children: the middle one centered and bottom aligned, the other four
 * sharing the remaining width and overlapping it by middleOverlap on each side. While attached it
 * registers a receiver for the new-message local broadcast. When showBadge is set, dispatchDraw
 * paints a badge near the top right of the fourth child. setTabHost must be called before
 * selecting a tab by index or tag, because selection drives the TabHost and checks the matching
 * child.
 */
package com.quararex.guess.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.LocalBroadcastManager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.quararex.guess.R;
import com.quararex.guess.me.MessageFragment;

public class GuessTabBar extends ViewGroup {
    private static final Paint paint = new Paint();
    public TabHost tabHost;
    /**
     * The child last selected through setCurrentTabByIndex.
     */
    GuessTabWidget selectedTab;
    private int bottomOffset = 0;
    private int middleOverlap;
    private BroadcastReceiver receiver = new TabBarReceiver(this);
    private int badgeX;
boolean showBadge;
    private int badgeMargin;
    private Bitmap badgeBitmap;

    public GuessTabBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float scale = context.getResources().getDisplayMetrics().density;
        // 1.5 dp rounded to pixels, for example density 2 gives 3 pixels; each side tab's height
        // is reduced by this amount.
        bottomOffset = (int) (scale * 1.5f + 0.5f);
        badgeMargin = (int) (scale * 5 + 0.5f);
        // Also 1.5 dp, for example density 2 gives (int) 3.5 = 3 pixels.
        middleOverlap = (int) (1 * scale * 1.5 + 0.5);
        loadBadgeBitmap();
    }

    private void loadBadgeBitmap() {
        badgeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_bottom_tips);
    }

    private void bindTabListeners() {
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            GuessTabWidget button = (GuessTabWidget) getChildAt(i);
            button.setOnCheckedChangeListener(new TabCheckListener(this));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // The badge's right edge sits badgeMargin left of badgeX, and its top edge badgeMargin
        // below the top.
        if (showBadge) {
            canvas.drawBitmap(badgeBitmap, badgeX - badgeBitmap.getWidth() - badgeMargin, badgeMargin, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered on attach and unregistered on detach, so the receiver lives only while the
        // view is in a window.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(receiver, new IntentFilter(MessageFragment.NEW_MESSAGE_ACTION));
    }

    @Override
    protected void onDetachedFromWindow() {
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(receiver);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Every child must be a GuessTabWidget; each pass gives every child a new
        // TabCheckListener.
        if (changed || isLayoutRequested()) {
            bindTabListeners();

            int childCount = getChildCount();
            // Only a bar with exactly five children is positioned.
            if (childCount == 5) {
                int widthOffset = 0;

                View middleView = getChildAt(2);
                Log.d("guess", "middle view size:" + middleView.getMeasuredWidth());

                int width = getMeasuredWidth();
                // Centers the middle child horizontally, and the next line aligns its bottom with
                // the bar's bottom.
                int layoutWidth = (width - middleView.getMeasuredWidth()) / 2;
                int layoutHeight = b - t - middleView.getMeasuredHeight();
                middleView.layout(layoutWidth, layoutHeight, layoutWidth + middleView.getMeasuredWidth(), layoutHeight + middleView.getMeasuredHeight());


                // Example with width 480, middle 100, overlap 3 and side width 96: tabs 0 and 1
                // span 0–96 and 96–192, the middle spans 190–290, then tab 3 starts at 290-3=287
                // and tab 4 at 383.
                for (int i = 0; i < childCount; i++) {
                    View child = getChildAt(i);
                    if (i == 2) {
                        widthOffset = middleView.getRight() - middleOverlap;
                    } else {
                        layoutHeight = b - t - child.getMeasuredHeight();
                        child.layout(widthOffset, layoutHeight,
                                i == 4 ? width : (widthOffset + child.getMeasuredWidth()),
                                layoutHeight + child.getMeasuredHeight());
                        widthOffset += child.getMeasuredWidth();
                    }
                }

                View messageTab = getChildAt(3);
                // Must run after the layout above, since it reads the fourth child's right edge.
                badgeX = messageTab.getRight();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Whatever super measures, the bar then takes the full sizes of both specs.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        setMeasuredDimension(width, height);

        View middleView = getChildAt(2);
        // The middle child's layout params are passed straight in as measure specs, so it needs
        // fixed pixel sizes there.
        middleView.measure(middleView.getLayoutParams().width, middleView.getLayoutParams().height);
        // Four side tabs share what the middle leaves plus both overlaps, for example
        // (480-100+6)/4 = 96.
        int eachWidth = (width - middleView.getMeasuredWidth() + middleOverlap * 2) / 4;

        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            if (i != 2) {
                View v = getChildAt(i);
                // Size OR EXACTLY builds an exact spec for non-negative sizes; side tabs are
                // bottomOffset shorter than the bar.
                v.measure(eachWidth | MeasureSpec.EXACTLY, (height - bottomOffset) | MeasureSpec.EXACTLY);
            }
        }
    }

    public void setCurrentTabByIndex(int index) {
        // tabHost must already be set through setTabHost.
        tabHost.setCurrentTab(index);
        GuessTabWidget button = (GuessTabWidget) getChildAt(index);
        button.setChecked(true);
        selectedTab = button;
    }

    public void setCurrentTabByTag(String tag) {
        int n = getChildCount();
        for (int i = 0; i < n; i++) {
            View v = getChildAt(i);
            // Every child needs a non-null tag; the first match wins.
            if (v.getTag().equals(tag)) {
                setCurrentTabByIndex(i);
                break;
            }
        }
    }

    public void setTabHost(TabHost tabHost) {
        this.tabHost = tabHost;
    }
}
