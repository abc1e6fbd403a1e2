/*
 * Formats a Date from year through milliseconds with no separators, which is 17 characters for
 * four-digit years.
 */
package com.quararex.auth;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtil {

	public static String formatTimestamp(Date time){
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmssSSS");
		return format.format(time);
	}
}
