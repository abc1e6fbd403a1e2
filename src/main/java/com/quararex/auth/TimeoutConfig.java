/*
 * Supplies timing values and a country-code list, reading overrides from ConfigStore and falling
 * back to built-in defaults. The timeout getters go through getConfigLong and readConfigLong,
 * which parse the stored string as a long. They keep the default when the value is missing or
 * unparsable. getCountryCodes parses a '#'-separated list of name:code pairs, with code 86 placed
 * first whenever that list is non-empty.
 */
package com.quararex.auth;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TimeoutConfig {

	/**
	 * Defaults are in milliseconds; for example, 3600 * 7 * 1000 = 25,200,000 ms, or seven hours,
	 * for the guid timeout.
	 */
	private static long defaultConnectTimeout = 30 * 1000;
	private static long defaultTryLoginTimeout = 20 * 1000;
	private static long defaultFirstTryInterval = 4 * 1000;
	private static long defaultNextTryInterval = 2 * 1000;
	private static long defaultRetryInterval = 2 * 1000;
	private static long defaultGuidTimeout = 3600 * 7 * 1000;
	private static long defaultLongTimeout = 60 * 1000;

	private static int maxRetryCount = 3;
	public static int mode = 1;
	public static long cacheExpiry = 10 * 60 * 1000;

	/**
	 * Returned itself, not a copy, when no override is configured or parsing fails.
	 */
	private static List countryCodes = new ArrayList(0);
	static {
		countryCodes.add(new CountryCode("86", "中国"));
		countryCodes.add(new CountryCode("1", "美国"));
		countryCodes.add(new CountryCode("1", "加拿大"));
		countryCodes.add(new CountryCode("886", "台湾"));
		countryCodes.add(new CountryCode("852", "香港"));
		countryCodes.add(new CountryCode("61", "澳大利亚"));
		countryCodes.add(new CountryCode("49", "德国"));
		countryCodes.add(new CountryCode("33", "法国"));
		countryCodes.add(new CountryCode("44", "英国"));
		countryCodes.add(new CountryCode("62", "印尼"));
		countryCodes.add(new CountryCode("60", "马来西亚"));
		countryCodes.add(new CountryCode("13", "新西兰"));
		countryCodes.add(new CountryCode("63", "菲律宾"));
		countryCodes.add(new CountryCode("91", "印度"));
		countryCodes.add(new CountryCode("82", "韩国"));
	}

	public static long getTryLoginTimeout(Context context) {
		return getConfigLong(context, "conf_timeoutTryLogin",
				defaultTryLoginTimeout);
	}

	/**
	 * 取某个Long类型配置项
	 * 
	 * @param key
	 *            :配置项KEY
	 * @param defaultData
	 *            :默认值
	 * @return
	 */
	private static long getConfigLong(Context context, String key,
			long defaultData) {

		// defaultFirst is always false on this path and is passed straight to
		// ConfigStore.readValue.
		return readConfigLong(context, key, defaultData, false);
	}

	/**
	 * 取某个Long类型配置项
	 * 
	 * @param context
	 * @param key
	 * @param defaultData
	 * @param defaultFirst
	 *            是否默认值优先
	 * @return
	 */
	private static long readConfigLong(Context context, String key,
			long defaultData, boolean defaultFirst) {
		long rtn = defaultData;

		try {
			String value = ConfigStore.readValue(context, key,
					defaultFirst);
			// A null value keeps the default. A non-numeric value throws NumberFormatException,
			// which is logged, and also keeps the default; for example, "abc" for
			// conf_timeoutTryLogin yields 20000.
			if (value != null) {
				rtn = Long.parseLong(value);
			}
		} catch (Exception e) {
			Logger.errorWithThrowable("E", "e", e);
		}

		return rtn;
	}

	/**
	 * 首次获取授权码等待时间
	 */
	public static long getFirstTryInterval(Context context) {
		long interval = getConfigLong(context, "conf_intevalFirstTry",
				defaultFirstTryInterval);
		return interval;
	}

	/**
	 * 二次授权等待时间(二次/三次)
	 */
	public static long getNextTryInterval(Context context) {
		long interval = getConfigLong(context, "conf_intevalNextTry",
				defaultNextTryInterval);
		return interval;
	}

	/**
	 * 取全球化国家码列表
	 * 
	 * @param context
	 * @return <CountryCode>
	 */
	public static List getCountryCodes(Context context) {

		List rtn = countryCodes;

		String countryCodeCfg = ConfigStore
				.getValue(context, "conf_countryCode");

		// A missing or empty setting returns the built-in list.
		if (countryCodeCfg != null && !"".equals(countryCodeCfg)) {
			try {
				rtn = new ArrayList();

				// "\\#" escapes '#' for the regex, and "\\" + ":" does the same for ':' when each
				// piece is split.
				List vlist = SplitUtil.splitToList(countryCodeCfg,
						"\\" + "#");

				// Code 86 leads any configured list that has at least one non-blank piece.
				if (vlist != null && vlist.size() > 0)
					rtn.add(new CountryCode("86", "中国"));

				Set vset = new HashSet(0);

				// entries look like name:code, separated by #
				for (String string : (List<String>) vlist) {
					if (StringUtils.isEmpty(string)) {
						continue;
					}
					String[] keyvalue = string.split("\\" + ":");
					// A piece needs a non-empty name before ':' and a non-empty code after it.
					// Later pieces reusing a name are skipped, and text after a second ':' is
					// ignored. The config order is name:code, while CountryCode takes the code
					// first. For example, "美国:1#加拿大:1#美国:2" adds 1 for 美国 and 1 for 加拿大 after 86.
					if (keyvalue.length >= 2
							&& StringUtils.isNotEmpty(keyvalue[0])
							&& StringUtils.isNotEmpty(keyvalue[1])
							&& !vset.contains(keyvalue[0])) {
						vset.add(keyvalue[0]);
						rtn.add(new CountryCode(keyvalue[1], keyvalue[0]));
					}
				}
			} catch (Exception e) {
				// Any failure falls back to the whole built-in list and discards the entries
				// already parsed.
				rtn = countryCodes;
			}
		}
		return rtn;
	}

	/**
	 * 免窗登陆不同密码保护方式下的超时时间 动态口令（二级密保）
	 */
	public static long getGuidTimeout(Context context) {
		long timeout = getConfigLong(context, "conf_timeoutGuid",
				defaultGuidTimeout);
		return timeout;
	}
}
