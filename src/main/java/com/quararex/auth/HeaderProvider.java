package com.quararex.auth;

import android.content.Context;

import org.json.JSONObject;

/** 数据采集的消息头 */
public interface HeaderProvider {
	public JSONObject getHeader(Context context);

	public void setChannel(String channel);

	public void setSubChannel(String subChannel);
}
