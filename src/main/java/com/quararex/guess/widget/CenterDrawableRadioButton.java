/*
 * Radio button that draws its own icon and label centered together, in place of the stock button
 * drawable and text. The constructor reads the button drawable, text colors, text and size from
 * CompoundButton attributes, then blanks the standard ones. initPaint and setLabel measure the
 * text, so onDraw can center the pair horizontally and each part vertically. setDrawableLevel
 * switches the icon's level.
 */
package com.quararex.guess.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.quararex.guess.R;

public class CenterDrawableRadioButton extends RadioButton {
    private Drawable icon;
    private ColorStateList textColors;
    private String text;
    private float textSize;
    private TextPaint textPaint;
    private float textWidth;
    private float textHeight;
    private int padding;

    public CenterDrawableRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Reads the standard CompoundButton attributes, so the layout uses the usual android:
        // names.
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CompoundButton, 0, 0);
        icon = array.getDrawable(R.styleable.CompoundButton_android_button);
        textColors = array.getColorStateList(R.styleable.CompoundButton_android_textColor);
        text = array.getString(R.styleable.CompoundButton_android_text);
        // Falls back to 25 pixels when no textSize is given.
        textSize = array.getDimension(R.styleable.CompoundButton_android_textSize, 25);
        padding = getResources().getDimensionPixelSize(R.dimen.radio_padding);

        // A transparent button and empty text keep the superclass from drawing its own indicator
        // or label on top.
        setButtonDrawable(R.drawable.transparent);
        setText("");
        initPaint();
        array.recycle();
    }

    private void initPaint() {
        textPaint = new TextPaint();
        textPaint.setARGB(0xC8, 0xFF, 0xFF, 0xFF);
        textPaint.setAntiAlias(true);
        textPaint.setTextSize(textSize);
        Rect bounds = new Rect();
        // The text attribute must be present, since a null text would throw here.
        char chars[] = text.toCharArray();
        textPaint.getTextBounds(chars, 0, chars.length, bounds);
        textWidth = bounds.width();
        textHeight = bounds.height();
    }

    public void setLabel(String label) {
        text = label;

        Rect bounds = new Rect();
        char chars[] = text.toCharArray();
        textPaint.getTextBounds(chars, 0, chars.length, bounds);
        textWidth = bounds.width();
        textHeight = bounds.height();

        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (icon != null) {
            // Assumes textColor is set whenever an icon is; the color is chosen for the current
            // pressed or checked state.
            int textColor = textColors.getColorForState(getDrawableState(), 0);
            textPaint.setColor(textColor);
            icon.setState(getDrawableState());
            int ih = icon.getIntrinsicHeight();
            int iw = icon.getIntrinsicWidth();
            // Centers icon, gap and text as one block, for example width 200, icon 40, padding 10,
            // text 60: (200-40-10-60)=90, halved to 45, minus 4 gives left 41. The text then
            // starts at 91.
            int left = (int) (getWidth() - iw - padding - textWidth);
            left = left / 2 - 4;
            // The icon is centered vertically with equal top and bottom margins. The text baseline
            // below sits at the bottom of a vertically centered text box, raised by 2 pixels.
            icon.setBounds(left, (getHeight() - ih) / 2, left + iw, getHeight() - (getHeight() - ih) / 2);

            //draw text

            canvas.drawText(text, left + iw + padding, getHeight() - (getHeight() - textHeight) / 2 - 2, textPaint);
            // The icon is drawn after the text, so it paints over any overlap.
            icon.draw(canvas);

        }
    }

    public void setDrawableLevel(int level) {
        // The button drawable must be a LevelListDrawable, or this cast throws.
        LevelListDrawable icon = (LevelListDrawable) this.icon;
        icon.setLevel(level);
        invalidate();
    }
}
