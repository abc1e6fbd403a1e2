/*
 * Click handler that closes the download activity by calling finish on it.
 */
package com.quararex.recommend.ui;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final DownloadActivity activity;

    FinishClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
