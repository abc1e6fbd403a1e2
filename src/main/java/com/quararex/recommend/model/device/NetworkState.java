package com.quararex.recommend.model.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

/**
 * 网络状态：是否联网、是否WiFi、网络类型、运营商、信号强度、网速
 */
public class NetworkState {

    private static NetworkState instance = new NetworkState();

    public String networkType = "";
    public String networkOperator = "";
    private int signalStrength = 0;
    private Context context = null;

    public static NetworkState getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
        NetworkInfo info = activeNetwork();
        networkType = info != null ? info.getTypeName() : "";
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm != null) {
            networkOperator = String.valueOf(tm.getNetworkOperatorName());
            tm.listen(new PhoneStateListener() {
                @Override
                public void onSignalStrengthsChanged(SignalStrength strength) {
                    signalStrength = strength.getGsmSignalStrength();
                }
            }, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
    }

    public String getSignalStrength() {
        return String.valueOf(signalStrength);
    }

    /** WiFi连接速率(Mbps)，非WiFi时为0 */
    public String getNetworkRate() {
        if (!isWifi()) {
            return "0";
        }
        WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm != null ? wm.getConnectionInfo() : null;
        return String.valueOf(wifiInfo != null ? wifiInfo.getLinkSpeed() : 0);
    }

    private static NetworkInfo activeNetwork() {
        if (instance.context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) instance.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm != null ? cm.getActiveNetworkInfo() : null;
    }

    public static boolean isNetworkAvailable() {
        NetworkInfo info = activeNetwork();
        return info != null && info.isConnected();
    }

    public static boolean isWifiConnected() {
        NetworkInfo info = activeNetwork();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI && info.isConnected();
    }

    public static boolean isWifi() {
        NetworkInfo info = activeNetwork();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }
}
