/*
 * Four fixed colors for the UI; Color.rgb packs each one as an opaque ARGB int.
 */
package com.quararex.recommend;

import android.graphics.Color;

public class ThemeColors {

    public static final int primaryColor = Color.rgb(65, 167, 234);
    public  static final int darkTextColor = Color.rgb(65, 65, 65);
    public static final int whiteColor = Color.rgb(255, 255, 255);
    public static final int grayColor =Color.rgb(155, 155, 155);

}
