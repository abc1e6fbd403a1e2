package com.quararex.recommend.ui;

import android.view.View;

class DownloadButtonListener implements View.OnClickListener {
    final DownloadActivity activity;

    DownloadButtonListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.toggleWifiOnly();
    }
}
