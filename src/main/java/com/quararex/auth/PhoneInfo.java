package com.quararex.auth;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

public class PhoneInfo {
	private static String androidId;
	public  static final String getAndroidId(Context context){
		try{
			if(!StringUtils.isEmpty(androidId)){
				return androidId;
			}
			androidId=Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			return androidId == null ? "" : androidId;
		}catch(Exception e){}
		return "";
	}
	
	public static final boolean isSdCardMounted(){
		try{
			String state=Environment.getExternalStorageState();
			return Environment.MEDIA_MOUNTED.equals(state);
		}catch(Exception e){}
		return false;
	}
	
	public static final String getPackageName(Context context){
		return context.getPackageName();
	}
}
