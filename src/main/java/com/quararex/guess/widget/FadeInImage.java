/*
 * ImageView that fades in over 500 ms each time a bitmap is set through setImageBitmap. It uses
 * the platform fade_in animation with its duration overridden; the other setImage methods keep the
 * plain ImageView behavior.
 */
package com.quararex.guess.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

public class FadeInImage extends ImageView {
    public FadeInImage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeInImage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // A fresh Animation per call, so setting another bitmap restarts the fade.
        Animation fadeIn = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        fadeIn.setDuration(500);
        startAnimation(fadeIn);
    }
}
