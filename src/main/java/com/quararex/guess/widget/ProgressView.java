package com.quararex.guess.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

/**
 * A square loading indicator split into four quadrants coloured from a four-colour palette. It
 * runs itself as a Runnable every 240 ms, and each run advances a frame counter and redraws, which
 * rotates the colours around the quadrants. The animation starts in the constructor, stops when
 * the view is hidden and restarts when it becomes visible again.
 */
public class ProgressView extends View implements Runnable {

	/**
	 * Static, so every ProgressView instance advances and reads the same counter.
	 */
	private static int frame;

	private Paint paint = new Paint();
	private static final int[] COLORS = new int[4];
	static {
		COLORS[0] = Color.parseColor("#F7F3B2");
		COLORS[1] = Color.parseColor("#C6CC33");
		COLORS[2] = Color.parseColor("#F28322");
		COLORS[3] = Color.parseColor("#CC5404");
	}

	private int size;
	private int halfSize;

	public ProgressView(Context context, AttributeSet attrs) {
		super(context, attrs);
		startAnimation();
	}

	private static final int getColor(int i) {
		// Example: with frame 1, getColor(3) returns COLORS[0] and getColor(0) returns COLORS[1],
		// so each colour moves one quadrant per frame.
		return COLORS[(i + frame) % 4];
	}

	public void startAnimation() {
		// 240 ms between frames.
		postDelayed(this, 24 * 10);
	}

	public void stopAnimation() {
		removeCallbacks(this);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		final int s = size;
		final int half = halfSize;
		final Paint paint = this.paint;
		paint.setColor(getColor(3));
		canvas.drawRect(0, 0, half, half, paint);
		paint.setColor(getColor(2));
		canvas.drawRect(half, 0, s, half, paint);
		paint.setColor(getColor(1));
		canvas.drawRect(half, half, s, s, paint);
		paint.setColor(getColor(0));
		canvas.drawRect(0, half, half, s, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = 0, h = 0;
		// When both dimensions are AT_MOST, as with wrap_content, the size is a fixed 56 dp (112
		// px at density 2). Otherwise it takes the smaller of the two given sizes so the view
		// stays square.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.AT_MOST
				&& MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
			DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
			size = (int) (dm.density * 56);
			halfSize = size / 2;
		} else {
			w = MeasureSpec.getSize(widthMeasureSpec);
			h = MeasureSpec.getSize(heightMeasureSpec);
			w = w > h ? h : w;
			halfSize = w / 2;
			size = w;
		}
		setMeasuredDimension(size | MeasureSpec.EXACTLY, size
				| MeasureSpec.EXACTLY);
	}

	@Override
	public void run() {
		frame++;
		invalidate();
		// Reschedules itself, so the loop continues until stopAnimation removes the callback.
		postDelayed(this, 24 * 10);
	}

	@Override
	public void setVisibility(int visibility) {
		if (visibility == VISIBLE) {
			// Restarts only on a change from not visible to visible, so setting VISIBLE twice does
			// not post a second loop.
			if (getVisibility() != visibility) {
				startAnimation();
			}
		} else {
			// Both INVISIBLE and GONE stop the loop.
			stopAnimation();
		}
		super.setVisibility(visibility);
	}

}
