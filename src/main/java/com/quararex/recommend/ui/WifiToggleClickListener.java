/*
 * View click handler that passes every click to the activity's Wi‑Fi toggle, whichever view was
 * tapped.
 */
package com.quararex.recommend.ui;

import android.view.View;

class WifiToggleClickListener implements View.OnClickListener {
    final DownloadActivity activity;

    WifiToggleClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        activity.toggleWifiOnly();
    }
}
