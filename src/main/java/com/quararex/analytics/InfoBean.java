/*
 * Holds the SDK's application and device details as plain string fields, each set one by one, with
 * getters for only some of them. toString builds a text dump by reflection rather than naming
 * fields directly. Adding a field therefore changes its output.
 */
package com.quararex.analytics;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Hold SDK information, such as application id, application version and etc.
 */
public class InfoBean {
	private String appId;
	private String key;
	private String appName;
	private String channel;
	private String version;

	public String getChannel() {
		return channel;
	}

	private String imei;
	private String model;
	private String osVersion;
	private String brand;
	private String resolution;
	private String ip;
	private String userAgent;
	private String macAddress;
	private String carrier;

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getVersion() {
		return this.version;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getKey() {
		return key;
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setImei(String imei) {
		this.imei = imei;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}

	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	public void setCarrier(String carrier) {
		this.carrier = carrier;
	}

	public String getModel() {
		return model;
	}

	public String getOsVersion() {
		return osVersion;
	}

	public String getBrand() {
		return brand;
	}

	@Override
	public String toString() {
		String result = "";
		try {
			Class<? extends InfoBean> c = getClass();
			Field[] fields = c.getDeclaredFields();
			// getDeclaredFields returns the fields in no guaranteed order.
			for (Field field : fields) {
				// For each field it looks up a public no-argument method named "get" plus the
				// field name exactly as declared, matched case-sensitively. The result is cast to
				// String and appended as "name: value" followed by a newline.
				Method method = c.getMethod("get" + field.getName(), new Class[] {});
				result += field.getName() + ": " + ((String) method.invoke(this)) + "\n";
			}
		} catch (Exception e) {
		}
		return result;
	}
}
