/*
 * Click handler that opens the system wireless settings screen with the ACTION_WIRELESS_SETTINGS
 * intent, so the user can switch networks.
 */
package com.quararex.recommend.ui;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

class WifiSettingsClickListener implements View.OnClickListener {
    final RecommendDemoActivity activity;

    WifiSettingsClickListener(RecommendDemoActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
        activity.startActivity(intent);
    }
}
