/*
 * Check box that applies FontHelper's font from both constructors, so inflated and styled
 * instances get the same typeface.
 */
package com.quararex.guess.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

import com.quararex.guess.util.FontHelper;

public class GuessCheckBox extends CheckBox {
    public GuessCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyFont(context);
    }

    public GuessCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyFont(context);
    }

    /**
     * Shared by both constructors, each of which calls it after the superclass has finished setup.
     */
    private void applyFont(Context context) {
        FontHelper.applyFont(context, this);
    }
}
