package com.quararex.recommend.model.device;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

/**
 * 设备信息：imei、imsi、机型、品牌、网络类型
 */
public class DeviceInfo {

    private static DeviceInfo instance = new DeviceInfo();

    public String imei = "";
    public String imsi = "";
    public String model = Build.MODEL;
    public String brand = Build.BRAND;
    /** TelephonyManager的网络类型 */
    public String networkCode = "0";

    public static DeviceInfo getInstance() {
        return instance;
    }

    public static String getClientId() {
        return instance.imei;
    }

    public void init(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (tm == null) {
            return;
        }
        try {
            imei = tm.getDeviceId() != null ? tm.getDeviceId() : "";
            imsi = tm.getSubscriberId() != null ? tm.getSubscriberId() : "";
            networkCode = String.valueOf(tm.getNetworkType());
        } catch (SecurityException e) {
            // READ_PHONE_STATE not granted
        }
    }
}
