/*
 * Holds a device name and OS version, fixed by the constructor and read back through getters.
 */
package com.quararex.auth;

/** 设备信息 */ 
public class InterceptDevice {

	private Integer id;
	private String device;
	private String osVersion;

	public InterceptDevice(String device, String osVersion) {
		super();
		this.device = device;
		this.osVersion = osVersion;
	}

	public String getDevice() {
		return device;
	}

	public String getOsVersion() {
		return osVersion;
	}

	@Override
	public String toString() {
		// id is never assigned in this class, so it prints as null.
		return "id[" + id + "], device[" + device + "], osVersion[" + osVersion + "]";
	}

}
