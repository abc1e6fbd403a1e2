package com.quararex.auth;

import java.util.Arrays;
import java.util.regex.Pattern;

public class StringUtils {

	public static boolean isEmpty(String str) {
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}

	public static boolean isBlank(String str) {
		return str == null || str.trim().length() == 0;
	}

	/** 按分隔符(非正则)拆分 */
	public static String[] split(String str, String separator) {
		if (str == null) {
			return new String[0];
		}
		return str.split(Pattern.quote(separator), -1);
	}

	public static String join(String[] array) {
		return array == null ? "" : ListUtil.join(Arrays.asList(array), ",");
	}

	public static String nullToEmpty(String str) {
		return str == null ? "" : str;
	}

	/** 日志中的一段文本: 去掉换行 */
	public static String toLogText(String str) {
		return nullToEmpty(str).replaceAll("[\r\n]+", " ");
	}
}
