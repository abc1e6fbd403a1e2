/*
 * Wraps DesUtils encryption, extracts "name=value" pairs from a string, and resets the stored seed
 * and the DesUtils key.
 */
package com.quararex.auth;

/** 秘钥管理器 */
public class SecretKeys {
	
	private static String key = "12345678901234567890";
	
	public static String encrypt(final String packageName) {
		final String ret = DesUtils.encryptWithDefaultKey(packageName);
		return ret;
	}
	
	public static String getParamValue(String json, String key, String delimiter) {
		// The match ignores case, so key "y" finds "Y=2". The value ends at the delimiter, else at
		// "\"}", else at the end of the string; a missing key gives null.
		int i= json.toUpperCase().indexOf(key.toUpperCase() +"=");
		if(i<0){
			return null;
		}
		i = i + key.length()+1;
		int j = json.indexOf(delimiter,i);
		if(j<0)
			j=json.indexOf("\"}",i);
		if(j<0)
			return json.substring(i);
		return json.substring(i,j);
	}
	
	public static void setKeySeed(String seed) {
		// The seed is padded with the default digits and cut to 20 characters, so longer seeds are
		// truncated.
		key = (seed + "12345678901234567890").substring(0, 20);
		DesUtils.setKey(PaddingUtil.generate(8));
	}

}
