package com.quararex.auth;

public class LongParser {
	public static long parseLongOr(String str,long defaultV){
		if(!StringUtils.isEmpty(str)){
			try{
				return Long.parseLong(str);
			}catch(Exception e){}
		}
		return defaultV;
	}
}
