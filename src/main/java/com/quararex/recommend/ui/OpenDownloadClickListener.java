/*
 * Click handler that opens DownloadActivity from the recommended-apps screen using an explicit
 * intent with no extras.
 */
package com.quararex.recommend.ui;

import android.content.Intent;
import android.view.View;

class OpenDownloadClickListener implements View.OnClickListener {
    final RecmdAppActivity activity;

    OpenDownloadClickListener(RecmdAppActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, DownloadActivity.class);
        activity.startActivity(intent);
    }
}
