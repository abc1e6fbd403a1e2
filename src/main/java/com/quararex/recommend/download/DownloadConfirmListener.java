/*
 * Dialog callback for the non-WiFi prompt: it starts the download of the owning click listener's
 * item by calling startDownload directly rather than enqueue.
 */
package com.quararex.recommend.download;

import android.content.DialogInterface;

import com.quararex.recommend.task.AppSyncer;

class DownloadConfirmListener implements DialogInterface.OnClickListener {
    final DownloadClickListener owner;

    DownloadConfirmListener(DownloadClickListener task) {
        this.owner = task;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSyncer.getInstance().startDownload(owner.item, owner.callback);
    }
}
