package com.quararex.location.net;

import android.content.Context;
import android.text.TextUtils;

import com.quararex.location.config.LocationConfig;
import com.quararex.location.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.protocol.HTTP;
import org.json.JSONObject;

public class ApiClient {

	private static final String TAG = ApiClient.class.getName();

	private static ApiClient instance = null;

	private Context context = null;

	private ApiClient(Context context) {
		this.context = context;
	}

	public synchronized static ApiClient getInstance(Context context) {
		if (instance == null) {
			instance = new ApiClient(context);
		}
		return instance;
	}

	private String buildUri(String hostUrl, String fileName, List<SortableNameValuePair> urlTempParams) {
		String returnUrl = null;
		try {
			if (urlTempParams != null && urlTempParams.size() > 0) {
				URI host = URIUtils.createURI("http", hostUrl, -1, fileName,
						URLEncodedUtils.format(urlTempParams, HTTP.UTF_8), null);
				returnUrl = host.toString();
			}
		} catch (Exception e) {
			
		}
		return returnUrl;
	}

	private String buildUrl(List<SortableNameValuePair> urlTempParams) {
		return this.buildUri("mobile2.service.example", "/", urlTempParams);
	}

	public boolean syncConfig(String data, boolean isCompress) {
		List<SortableNameValuePair> postParams = null;
		JSONObject jo = null;
		int resCode = -5;
		String ret = "";
		String url = "";
		String paramString = "";
		String appKey = "";
		String appSecret = "";
		String token = "";
		
        List<SortableNameValuePair> urlTempParams = new ArrayList<SortableNameValuePair>();
		
		boolean isSyncSuccess = false;
		
		urlTempParams.add(new SortableNameValuePair("do", "loclogapi"));
		urlTempParams.add(new SortableNameValuePair("ct", "2"));
		//sdk大版本号
		urlTempParams.add(new SortableNameValuePair("v", "sdk1.0"));
		urlTempParams.add(new SortableNameValuePair("rv", LocationConfig.getInstance(context).channel));
		urlTempParams.add(new SortableNameValuePair("imei", AppUtils.getImei(context)));
		urlTempParams.add(new SortableNameValuePair("gzip", isCompress ? "1"
				: "0"));
		
		String from = LocationConfig.getInstance(context).getAppName()+":"+AppUtils.getVersionName(context);
		urlTempParams.add(new SortableNameValuePair("from", from));
		urlTempParams.add(new SortableNameValuePair("package", context.getPackageName()));
		url = buildUrl(urlTempParams);
		postParams = new ArrayList<SortableNameValuePair>();
		if (data != null) {
			postParams.add(new SortableNameValuePair("data", data));
		}
		appKey = LocationConfig.getInstance(context).appKey;
		appSecret = LocationConfig.getInstance(context).appSecret;
		paramString = appKey + appSecret;
		postParams.add(new SortableNameValuePair("appKey", appKey));
		try {
			token = DigestUtils.md5Hex(paramString.getBytes("UTF-8"));
			paramString = null;
			postParams.add(new SortableNameValuePair("token", token));
		} catch (UnsupportedEncodingException e) {
			
		}

		
		try {
			ret = NetworkClient.getInstance(context)
					.postData(url, postParams, isCompress);
			if (!TextUtils.isEmpty(ret)) {
				jo = new JSONObject(ret);
				resCode = jo.optInt("response");
				if (resCode == 100) {
					JSONObject schedule = jo.optJSONObject("data");
					if (schedule != null) {
						int intervalSeconds = schedule.optInt("timeStamp");
						int startTime = schedule.optInt("start_time");
						int endTime = schedule.optInt("end_time");
						int cdma = schedule.optInt("cdma");
						int system = schedule.optInt("system");
						LocationConfig.getInstance(context).setIntervalMillis(intervalSeconds*1000L);
						LocationConfig.getInstance(context).setStartHour(startTime);
						LocationConfig.getInstance(context).setEndHour(endTime);
						boolean isCan = false;
						if (cdma == 0) {
							isCan = false;
						}else{
							isCan = true;
						}
						LocationConfig.getInstance(context).setNetworkEnabled(isCan);
						if (system == 0) {
							isCan = false;
						}else{
							isCan = true;
						}
						LocationConfig.getInstance(context).setGpsEnabled(isCan);
					}
					
					isSyncSuccess = true;
				}
			}
		} catch (Exception e) {
			
		}
		return isSyncSuccess;
	}

}
