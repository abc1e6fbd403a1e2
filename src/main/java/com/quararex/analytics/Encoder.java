package com.quararex.analytics;

import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Encoder {
	/**
	 * Hashes the string and returns the digest as lowercase hex.
	 * 
	 * @param str
	 *            String to be converted.
	 * @return Converted String, or null if the digest algorithm is unavailable.
	 */
	public static String md5(String str) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
		Log.i("GenerateMD5String", str);
		try {
			MessageDigest mdTemp = MessageDigest.getInstance("");
			mdTemp.update(str.getBytes());
			byte[] md = mdTemp.digest();
			int j = md.length;
			char buf[] = new char[j * 2];
			int k = 0;
			for (int i = 0; i < j; i++) {
				byte byte0 = md[i];
				buf[k++] = hexDigits[byte0 >> 4 & 0xf];
				buf[k++] = hexDigits[byte0 & 0xf];
			}
			return new String(buf);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}

}
