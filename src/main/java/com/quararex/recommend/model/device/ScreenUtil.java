package com.quararex.recommend.model.device;

import android.content.Context;
import android.view.Display;
import android.view.WindowManager;

public class ScreenUtil {

    public static Display getScreen(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }
}
