/*
 * Radio button that applies FontHelper's font; it has only the two-argument constructor used when
 * inflating from XML.
 */
package com.quararex.guess.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.quararex.guess.util.FontHelper;

public class GuessRadioButton extends RadioButton{
  public GuessRadioButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    applyFont(context);
  }

  private void applyFont(Context context) {
    FontHelper.applyFont(context, this);
  }
}
