/*
 * Listens for connectivity and Wi-Fi state broadcasts once registered on a context. A connectivity
 * change reads the device's network code and, only when it parses to more than 7, tells the live
 * HtmlAppListActivity whether the network is available. A Wi-Fi change that leaves Wi-Fi enabled
 * asks AppRecommendManager to schedule its Wi-Fi resume. The instance passed to unregister must be
 * the one that was registered.
 */
package com.quararex.recommend.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.quararex.recommend.AppRecommendManager;
import com.quararex.recommend.model.device.DeviceInfo;
import com.quararex.recommend.model.device.NetworkState;
import com.quararex.recommend.ui.HtmlAppListActivity;

public class NetworkReceiver extends BroadcastReceiver {
    /**
     * Rebuilt on every register call and shared by all instances, so only the last filter built
     * stays referenced.
     */
    protected static IntentFilter filter;

    public void register(Context context) {
        filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        context.registerReceiver(this, filter);
    }

    public void unregister(Context context) {
        // The platform throws IllegalArgumentException if this instance is not registered on the
        // given context, so this call must pair with an earlier register on the same context.
        context.unregisterReceiver(this);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            DeviceInfo deviceInfo = DeviceInfo.getInstance();
            String networkCode = deviceInfo.networkCode;
            Integer networkLevel = 0;
            try {
                // A null or non-numeric code makes parseInt throw NumberFormatException, and the
                // catch turns that into level 0, so those cases never notify. For example, "8"
                // passes the check below, while "7" or "abc" does not.
                networkLevel = Integer.parseInt(networkCode);
                if (networkLevel == null) {
                    networkLevel = 0;
                }
            } catch (NumberFormatException e) {
                networkLevel = 0;
            }
            if(networkLevel > 7){
                HtmlAppListActivity htmlAppListActivity = HtmlAppListActivity.getInstance();
                if (htmlAppListActivity != null)
                {
                    if(NetworkState.isNetworkAvailable())
                    {
                        htmlAppListActivity.notifyConnectionChange(true);
                    }
                    else
                    {
                        htmlAppListActivity.notifyConnectionChange(false);
                    }
                }
            }
        }
        else if(action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION)){
          WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
          boolean wifiEnable = wifiManager.isWifiEnabled();
          // Any Wi-Fi state other than fully enabled does nothing.
          if(wifiEnable){
             AppRecommendManager manager = AppRecommendManager.getInstance();
             manager.scheduleWifiResume();
          }
        }
    }
}
