/*
 * Derives storage folders on external storage: a base folder, plus image and APK folders built by
 * appending to it.
 */
package com.quararex.recommend.download;

import android.os.Environment;

public class RecommendPaths {

    public static String getBaseDir() {
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/snda/rmd/";
    }

    public static String getImageDir() {
        return getBaseDir() + "/image/";
    }

    public static String getApkDir() {
        return getBaseDir() + "/apk/";
    }
}
