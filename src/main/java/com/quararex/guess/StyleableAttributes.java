package com.quararex.guess;

public final class StyleableAttributes {

  public static final int[] CompoundButton = {
    android.R.attr.textSize, android.R.attr.textColor, android.R.attr.button, android.R.attr.text
  };

  public static final int CompoundButton_android_button = 2;

  public static final int CompoundButton_android_text = 3;

  public static final int CompoundButton_android_textColor = 1;

  public static final int CompoundButton_android_textSize = 0;

}
