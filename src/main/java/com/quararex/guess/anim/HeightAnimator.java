package com.quararex.guess.anim;

import android.animation.ValueAnimator;

import java.util.ArrayList;
import java.util.List;

/** A platform ValueAnimator over heights, telling its listeners each new value. */
public class HeightAnimator implements ValueAnimator.AnimatorUpdateListener {
	private final ValueAnimator animator;
	private final List<AnimatorListener> listeners = new ArrayList<AnimatorListener>();

	private HeightAnimator(ValueAnimator animator) {
		this.animator = animator;
		animator.addUpdateListener(this);
	}

	public static HeightAnimator ofInt(int... values) {
		return new HeightAnimator(ValueAnimator.ofInt(values));
	}

	public HeightAnimator setDuration(long duration) {
		animator.setDuration(duration);
		return this;
	}

	public void addUpdateListener(AnimatorListener listener) {
		listeners.add(listener);
	}

	public void start() {
		animator.start();
	}

	/** The current height, an Integer. */
	public Object getAnimatedValue() {
		return animator.getAnimatedValue();
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		for (AnimatorListener listener : listeners) {
			listener.onAnimationUpdate(this);
		}
	}
}
