/*
 * Lists four framework attributes for CompoundButton and the index of each one in that array. The
 * order is textSize 0, textColor 1, button 2, text 3, so reordering the array requires updating
 * the constants to match.
 */
package com.quararex.recommend;

public final class R$styleable {
    public static final int CompoundButton_android_button = 0x00000002;
    public static final int CompoundButton_android_text = 0x00000003;
    public static final int CompoundButton_android_textColor = 0x00000001;
    public static final int CompoundButton_android_textSize = 0x00000000;
    public static final int[] CompoundButton = new int[]{
            android.R.attr.textSize,
            android.R.attr.textColor,
            android.R.attr.button,
            android.R.attr.text
    };
}
