/*
 * Dialog click handler that updates the download task it was built with, turning its Wi‑Fi flag
 * on.
 */
package com.quararex.recommend.ui;

import android.content.DialogInterface;

import com.quararex.recommend.model.DownloadTask;

class WifiDownloadDialogListener implements DialogInterface.OnClickListener {
    final DownloadActivity activity;
    final DownloadTask download;

    WifiDownloadDialogListener(DownloadActivity activity, DownloadTask download) {
        this.activity = activity;
        this.download = download;
    }

    /**
     * Ignores which button was pressed: any click sets the flag and status 3, without calling the
     * activity.
     */
    public void onClick(DialogInterface dialog, int which) {
        download.wifiDownload = true;
        download.status = 3;
    }
}
