package com.quararex.auth;

import android.content.Context;
import android.os.Build;

import com.quararex.login.api.OpenApi;

import org.json.JSONObject;

/** 数据采集的消息头: 应用, 渠道, 设备和网络 */
public class DeviceInfoCollector implements HeaderProvider {
	private String channel;
	private String subChannel;

	public JSONObject getHeader(Context context) {
		try {
			JSONObject header = new JSONObject();
			header.put(LogKeys.keyValue1, StringUtils.nullToEmpty(WoaConfig.resolveAppId(context)));
			header.put(LogKeys.keyValue2, StringUtils.nullToEmpty(channel != null ? channel : ConfigStore.getChannel(context)));
			header.put(LogKeys.keyValue5, StringUtils.nullToEmpty(subChannel));
			header.put(LogKeys.keyValue6, LogKeys.platformName);
			header.put(LogKeys.keyValue8, Build.VERSION.RELEASE);
			header.put(LogKeys.keyValue9, Build.MODEL);
			header.put(LogKeys.keyValue10, PhoneInfo.getAndroidId(context));
			header.put(LogKeys.keyValue11, DeviceInfo.getNetworkType(context));
			header.put(LogKeys.keyValue13, StringUtils.nullToEmpty(WoaConfig.resolveVersionName(context)));
			header.put(LogKeys.keyValue14, OpenApi.getVersion());
			return header;
		} catch (Exception e) {
			Logger.errorWithThrowable("DeviceInfoCollector", "组装消息头出错", e);
			return null;
		}
	}

	public void setChannel(String channel) {
		this.channel = channel;
	}

	public void setSubChannel(String subChannel) {
		this.subChannel = subChannel;
	}
}
