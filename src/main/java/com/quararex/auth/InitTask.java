package com.quararex.auth;

import android.content.Context;
import android.os.AsyncTask;

@SuppressWarnings("rawtypes")
public class InitTask extends AsyncTask {

	private Context context;

	public InitTask(Context context) {
		super();
		this.context = context;
	}

	protected String runInit(String... params) {
		LoginState.updateProgressState(10);
		ConfigStore.loadConfig(context);
		Logger.info("InitTask", "versioncode: " + WoaConfig.resolveVersionCode(context));
		Logger.info("InitTask", "versionname: " + WoaConfig.resolveVersionName(context));
		Logger.info("InitTask", "appid: " + WoaConfig.resolveAppId(context));
		Logger.info("InitTask", "productid: " + WoaConfig.resolveProductId(context));
		Logger.info("InitTask", "channelid: " + WoaConfig.resolveChannelId(context));
		AutoTestSender.init(context.getApplicationContext());
		GuidService.fetchGuid(context, "212");
		ConfigFetcher.refresh(context);
		return null;
	}

	protected void onInitFinished(String result) {
		LoginState.updateProgressState(100);
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return runInit((String[]) params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		onInitFinished((String) result);
	}

}
