package com.quararex.auth;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class LogEntry {
	private int kind = 0;
	private String eventId;
	private String source;
	private int step;
	private long startTime = 0L;
	private int errorCode;
	private long costTime = 0L;
	private String networkTag;
	private String guid;
	private String channel;
	private String appKey;
	private String extra;
	private String imsi;
	private String osVersion;
	private String networkType;
	private List extraList = new ArrayList(0);
	private String remark;
	private String detail;
	private String sessionId;

	private static long timeOffset = 0L;

	public static LogEntry create(Context context, int kind, String source,
			long startTime, int errorCode, long costTime, String detail) {

		return new LogEntry(context, kind, source, startTime, errorCode,
				costTime, 1, null, null, null, null, null, detail);
	}

	public static void setTimeOffset(long serverTime) {
		timeOffset = serverTime - System.currentTimeMillis();
	}

	public LogEntry(Context context, int kind, String eventId,
			long startTime, int errorCode, long costTime) {
		this(context, kind, eventId, startTime, errorCode,
				costTime, 1, new ArrayList(0));
	}

	public LogEntry(Context context, int kind, String eventId,
			long startTime, int errorCode, long costTime, int step) {
		this(context, kind, eventId, startTime, errorCode,
				costTime, step, new ArrayList(0));
	}

	public LogEntry(Context context, int kind, String eventId,
			long startTime, int errorCode, long costTime, int step,
			List extraList) {
		this(context, kind, eventId, startTime, errorCode,
				costTime, step, new ArrayList(0), null, null, null);
	}

	public LogEntry(Context context, int kind, String eventId,
			long startTime, int errorCode, long costTime, int step,
			String networkTag) {
		this(context, kind, eventId, startTime, errorCode,
				costTime, step, new ArrayList(0), null, networkTag,
				(String) null);
	}

	public LogEntry(Context context, int kind, String eventId,
			long startTime, int errorCode, long costTime, int step,
			String extra, String networkTag, String appKey) {
		this(context, kind, eventId, startTime, errorCode,
				costTime, step, new ArrayList(0), extra,
				networkTag, appKey);
	}

	public LogEntry(Context context, int kind, String eventId,
			long startTime, int errorCode, long costTime, int step,
			List extraList, String remark) {
		this(context, kind, eventId, startTime, errorCode,
				costTime, step, new ArrayList(0), null, (String) null,
				(String) null, remark, null);
	}

	public LogEntry(Context context, int kind, String eventId,
			long startTime, int errorCode, long costTime, int step,
			List extraList, String extra, String networkTag,
			String appKey) {
		this(context, kind, eventId, startTime, errorCode,
				costTime, step, new ArrayList(0), extra,
				networkTag, appKey, null, null);
	}

	public LogEntry(Context context, int kind, String eventId,
			long startTime, int errorCode, long costTime,
			int step, List extraList, String extra,
			String networkTag, String appKey, String remark,
			String detail) {
		KeyProvider keyProvider = null;
		this.kind = kind;
		this.eventId = eventId;
		this.startTime = startTime;
		this.errorCode = errorCode;
		this.costTime = costTime;
		this.step = step;
		keyProvider = GuidService.loadGuid(context);

		if (keyProvider != null) {
			this.guid = keyProvider.getPrimary();
		}
		this.extra = extra;
		this.source = WoaConfig.resolveAppId(context);
		this.networkTag = networkTag;

		this.channel = ConfigStore.getChannel(context);
		this.appKey = appKey;
		this.imsi = ConfigStore.getStoredValue(context, "imsi");
		this.osVersion = ConfigStore.getOsVersion(context);
		this.networkType = "";
		if (context != null) {
			this.networkType = NetworkUtil.getNetworkType(context);
			if ((StringUtils.isEmpty(this.networkType))
					&& (NetworkUtil.isAirplaneModeOn(context)))
				this.networkType = "airplane-mode";
		}
		this.extraList = extraList;
		this.remark = remark;
		this.detail = detail;
	}

	public LogEntry(Context context, int kind, String eventId,
			long startTime, int errorCode, long costTime, String remark) {
		this(context, kind, eventId, startTime, errorCode,
				costTime, 1, new ArrayList(0), null, null, null,
				remark, null);
	}

	public int getKind() {
		return this.kind;
	}

	public void setKind(int kind) {
		this.kind = kind;
	}

	public void setEventId(String eventId) {
		this.eventId = eventId;
	}

	public String getEventId() {
		return eventId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public long getCostTime() {
		return this.costTime;
	}

	@Override
	public String toString() {
		StringBuffer localStringBuffer = new StringBuffer("");
		localStringBuffer.append(this.kind);
		localStringBuffer.append("|");
		localStringBuffer.append(System.currentTimeMillis() + timeOffset);
		localStringBuffer.append("|");
		if (this.source != null) {
			localStringBuffer.append(this.source);
		}
		localStringBuffer.append("|");
		localStringBuffer.append("0");
		localStringBuffer.append("|");
		if (this.eventId != null) {
			localStringBuffer.append(this.eventId);
		}
		localStringBuffer.append("|");
		localStringBuffer.append(this.startTime);
		localStringBuffer.append("|");
		localStringBuffer.append(this.errorCode);
		localStringBuffer.append("|");
		localStringBuffer.append(this.costTime);
		localStringBuffer.append("|");
		localStringBuffer.append(this.step);
		localStringBuffer.append("|");
		if (this.networkTag != null) {
			localStringBuffer.append(this.networkTag);
		}
		localStringBuffer.append("|");
		if (this.guid != null) {
			localStringBuffer.append(this.guid);
		}
		localStringBuffer.append("|");
		if (this.channel != null) {
			localStringBuffer.append(this.channel);
		}
		localStringBuffer.append("|");
		if (this.appKey != null) {
			localStringBuffer.append(this.appKey);
		}
		localStringBuffer.append("|");
		if (this.extra != null) {
			localStringBuffer.append(this.extra);
		}
		localStringBuffer.append("|");
		if (this.imsi != null) {
			localStringBuffer.append(this.imsi);
		}
		localStringBuffer.append("|");
		if (this.osVersion != null) {
			localStringBuffer.append(this.osVersion);
		}
		localStringBuffer.append("|");
		if (this.networkType != null) {
			localStringBuffer.append(this.networkType);
		}
		localStringBuffer.append("|");
		if (this.extraList != null) {
			localStringBuffer.append(ListUtil.join(this.extraList, ","));
		}
		localStringBuffer.append("|");
		localStringBuffer.append("2.3.13");

		localStringBuffer.append("|");

		localStringBuffer.append(this.startTime + this.costTime);
		localStringBuffer.append("|");
		localStringBuffer.append(PhoneInfo.isSdCardMounted() ? "sd" : "app");
		localStringBuffer.append("|");

		String str = "";
		if (!(StringUtils.isEmpty(this.remark))) {
			str = this.remark.replaceAll("\\|", "_");
			String remarkNew = str.length() > 200 ? str.substring(0, 200) : str;
			localStringBuffer.append(remarkNew);
		}
		localStringBuffer.append("|");
		if (!(StringUtils.isEmpty(this.detail))) {
			localStringBuffer.append(this.detail);
		}

		localStringBuffer.append("|");

		localStringBuffer.append(this.sessionId);
		localStringBuffer.append("|");
		localStringBuffer.append(WoaConfig.getVersionName()+"." + WoaConfig.getVersionCode());
		return localStringBuffer.toString();
	}
}
