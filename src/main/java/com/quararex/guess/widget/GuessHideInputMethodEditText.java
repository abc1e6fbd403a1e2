/*
 * Edit text that lets AnswerActivity handle keys before the input method sees them. It shows the
 * right compound drawable from the layout only while the field is empty and hides it once text is
 * entered. Its context must be an AnswerActivity.
 */
package com.quararex.guess.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import com.quararex.guess.timeline.AnswerActivity;

public class GuessHideInputMethodEditText extends EditText {

    private Drawable clearIcon;
    /**
     * Starts true to match the initial state, where the layout's drawable is already shown for an
     * empty field.
     */
    private boolean wasEmpty = true;

    public GuessHideInputMethodEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Index 2 of the compound drawables is the right one.
        clearIcon = getCompoundDrawables()[2];
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        // Returning true means the activity consumed the key and the input method never gets it.
        if (((AnswerActivity) getContext()).handleKey(keyCode, event)) return true;

        return super.onKeyPreIme(keyCode, event);
    }

    @Override
    public boolean onPreDraw() {
        final boolean isEmpty = TextUtils.isEmpty(getText());
        // Drawables change only when emptiness flips; returning false cancels this draw pass so
        // the next one uses the new drawables.
        if (wasEmpty != isEmpty) {
            wasEmpty = isEmpty;
            if (wasEmpty) {
                setCompoundDrawables(null, null, clearIcon, null);
            } else {
                setCompoundDrawables(null, null, null, null);
            }
            return false;
        } else {
            return super.onPreDraw();
        }
    }
}
