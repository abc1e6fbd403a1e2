/*
 * Click handler that deletes each entry directly inside the activity's cache directory.
 * File.delete does not remove non-empty subdirectories, so only files and empty folders are
 * cleared.
 */
package com.quararex.recommend.ui;

import android.view.View;

import java.io.File;

class ClearCacheClickListener implements View.OnClickListener {
    final RecommendDemoActivity activity;

    ClearCacheClickListener(RecommendDemoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        File cacheDir = activity.getCacheDir();
        File[] files = cacheDir.listFiles();
        for (File file : files) {
            file.delete();
        }
    }
}
