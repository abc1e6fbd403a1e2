/*
 * A TextView that applies the app font through FontHelper as it is built. Both constructors take
 * an AttributeSet, which suits inflation from XML layouts.
 */
package com.quararex.guess.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quararex.guess.util.FontHelper;

public class GuessTextView extends TextView {

    public GuessTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFont(context);
    }

    public GuessTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initFont(context);
    }

    private void initFont(Context context) {
    	FontHelper.applyFont(context, this);
    }
}
