package com.quararex.auth;

/** 会拦截短信的应用 */
public class InterceptApp {
	private String appPackage;
	private String appName;
	private String appVersion;

	public InterceptApp(String appPackage, String appName, String appVersion) {
		this.appPackage = appPackage;
		this.appName = appName;
		this.appVersion = appVersion;
	}

	public String getAppPackage() {
		return appPackage;
	}

	public String getAppName() {
		return appName;
	}

	public String getAppVersion() {
		return appVersion;
	}

	@Override
	public String toString() {
		return "appPackage[" + appPackage + "], appName[" + appName + "], appVersion[" + appVersion + "]";
	}
}
