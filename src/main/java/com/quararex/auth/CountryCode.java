package com.quararex.auth;

/** 国家和它的电话区号 */
public class CountryCode {
	private String code;
	private String name;

	public CountryCode(String code, String name) {
		this.code = code;
		this.name = name;
	}

	public String getCode() {
		return code;
	}

	public String getName() {
		return name;
	}
}
