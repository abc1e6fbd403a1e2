/*
 * Dialog click handler that updates the download task it was built with, turning its Wi‑Fi flag
 * off.
 */
package com.quararex.recommend.ui;

import android.content.DialogInterface;

import com.quararex.recommend.model.DownloadTask;

class DownloadNowDialogListener implements DialogInterface.OnClickListener {
    final DownloadActivity activity;
    final DownloadTask download;

    DownloadNowDialogListener(DownloadActivity activity, DownloadTask download) {
        this.activity = activity;
        this.download = download;
    }

    /**
     * Ignores which button was pressed: any click clears the flag and sets status 5, without
     * calling the activity.
     */
    public void onClick(DialogInterface dialog, int which) {
        download.wifiDownload = false;
        download.status = 5;
    }
}
