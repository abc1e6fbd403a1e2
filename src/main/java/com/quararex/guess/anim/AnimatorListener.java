package com.quararex.guess.anim;

public interface AnimatorListener {

	void onAnimationUpdate(HeightAnimator animator);
}
