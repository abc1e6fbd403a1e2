/*
 * Demo activity that shows the current Wi-Fi network name, initialises the recommendation SDK, and
 * wires three buttons. The buttons open wireless settings, open the recommendation screen and
 * clear the cache. The count of available updates is shown on create and refreshed on each resume,
 * so it reflects changes made while another screen was in front.
 */
package com.quararex.recommend.ui;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.quararex.guess.R;
import com.quararex.recommend.api.RecommendAPI;

public class RecommendDemoActivity extends Activity {
	
	/**
	 * Returns an empty string when the Wi-Fi service or its connection info is missing. Otherwise
	 * it returns getSSID as the platform reports it, which may be wrapped in double quotes.
	 */
	public String getWifiSsid() {
		WifiManager wifiManager = (WifiManager) this.getSystemService(
				Context.WIFI_SERVICE);
		if (wifiManager == null) return "";
		
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		if (wifiInfo == null) return "";
		
		return wifiInfo.getSSID();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_answer);
		
		TextView textView = (TextView) findViewById(R.string.rc_app_name);
		if (textView != null) {
			textView.setText("当前WIFI网络：" + getWifiSsid());
		}
		
		
		RecommendAPI.init(this, "YOUR_APP_ID", "9999");
		RecommendAPI.setSdid("1000000");
		RecommendAPI.setPhoneNum("13800000000");
		RecommendAPI.startService(this.getApplicationContext(), "YOUR_APP_ID", "9999");

		((Button) findViewById(R.string.rc_back))
				.setOnClickListener(new WifiSettingsClickListener(this));

		((Button) findViewById(R.string.rc_download_fail))
				.setOnClickListener(new OpenRecommendClickListener(this));

		((Button) findViewById(R.string.rc_download))
				.setOnClickListener(new ClearCacheClickListener(this));

		// findViewById returns null when the id is not in the layout, so the label is set only
		// when the view exists.
		TextView checkUpdate = (TextView)findViewById(R.string.rc_download_begin);
		if (checkUpdate != null) {
			checkUpdate.setText("可更新数目：" + RecommendAPI.getUpdateCount(this));
		}
	}
	
	@Override 
    protected void onResume() { 
        super.onResume(); 
        TextView checkUpdate = (TextView)findViewById(R.string.rc_download_begin);
		if (checkUpdate != null) {
			checkUpdate.setText("可更新数目：" + RecommendAPI.getUpdateCount(this));
		}
    }
}
