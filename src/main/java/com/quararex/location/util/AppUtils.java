package com.quararex.location.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;

public class AppUtils {

	private static final String TAG = AppUtils.class.getName();
	
	static final String CRYPTKEY = "CRYPT_KEY_PLACEHOLDER";

	

	
	public static String encryptString(String sText) {
		String sRet = "";
		if (!TextUtils.isEmpty(sText)) {
			try {
				byte[] bText = sText.getBytes("UTF-8");
				bText = Base64.encode(bText, Base64.NO_WRAP);
				
				int nTextLen = bText.length;
				StringBuffer sb = new StringBuffer();
				byte[] bCryptKey = CRYPTKEY.getBytes("UTF-8");
				bCryptKey = Base64.encode(bCryptKey, Base64.NO_WRAP);
				int nCryptKeyLen = bCryptKey.length;

				// XOR the Base64 text with the Base64 key, then Base64 the result again
				for (int i = 0; i < nTextLen; i++) {
					sb.append(String.valueOf((char) (bText[i]
							^ bCryptKey[i % nCryptKeyLen])));

				}
				 bText=Base64.encode(sb.toString().getBytes("UTF-8"),Base64.NO_WRAP);
				
				sRet = new String(bText, "UTF-8");
			} catch (Exception e) {
				sRet = "";
			}
		}
		return sRet;
	}


	
	public static String currentHour() {
		String strDate = "0";

		Date now = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("H");
		strDate = fmt.format(now);
		return strDate;
	}

	public static String currentDate() {
		String strDate = "0";

		Date now = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("yyyyMMdd");
		strDate = fmt.format(now);
		return strDate;
	}

	public static String currentTime() {
		String strDate = "0";

		Date now = new Date();
		SimpleDateFormat fmt = new SimpleDateFormat("HHmm");
		strDate = fmt.format(now);
		return strDate;
	}

	public static String getImei(Context mContext) {
		String imei = "";
		try {
			TelephonyManager tm = (TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE);
			imei = tm.getDeviceId();
			if (TextUtils.isEmpty(imei)) {
				imei = "123456789";
			}
		} catch (Exception e) {
			imei = "123456789";
		}
		return imei;
	}

	public static String getVersionName(final Context context) {
		String version = "";
		try {
			final PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			version = packageInfo.versionName;
		} catch (final PackageManager.NameNotFoundException e) {
			
		}
		return version;
	}

}
