/*
 * Exposes the recommendation SDK to the HTML pages' script: app list and detail data, a key-value
 * cache with expiry, device and version info, status codes, statistics and navigation. Server data
 * arrives through RecommendHelper.fetchUrlContent, is parsed by AppListTask into the shared
 * RecommendContext app list and database, and is cached in preferences so repeated calls within
 * their limits skip the network. Download requests go through AppSyncer, with WifiConfirmListener
 * continuing a download once the user confirms on a non-WiFi network.
 */
package com.quararex.recommend.js;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.quararex.recommend.AppRecommendManager;
import com.quararex.recommend.ui.dialog.AlertDialogHelper;
import com.quararex.recommend.image.PreferenceUtils;
import com.quararex.recommend.image.StringUtils;
import com.quararex.recommend.request.ResultCallback;
import com.quararex.recommend.db.AppDbManager;
import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.download.RecommendHelper;
import com.quararex.recommend.download.RecommendParams;
import com.quararex.recommend.download.RecommendPrefs;
import com.quararex.recommend.download.StatReporter;
import com.quararex.recommend.model.AppItem;
import com.quararex.recommend.model.AppList;
import com.quararex.recommend.model.CacheRecord;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.device.NetworkState;
import com.quararex.recommend.model.device.ScreenUtil;
import com.quararex.recommend.stats.StatsLogger;
import com.quararex.recommend.task.AppListTask;
import com.quararex.recommend.task.AppSyncer;
import com.quararex.recommend.ui.HtmlAppDetailActivity;
import com.quararex.recommend.ui.HtmlAppListActivity;
import com.quararex.recommend.ui.HtmlBaseActivity;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;

import org.json.JSONObject;

public class AppSDK{
	
	/**
	 * Held weakly so this bridge does not keep the callback alive; getCallBack returns null once
	 * it has been collected.
	 */
	protected WeakReference callback;
	
	public AppSDK(ResultCallback callback) {
		this.callback = new WeakReference(callback);
	}
	
	private Context getApplicationContext() {
		return RecommendContext.getInstance().getContext();
	}
	
	private ResultCallback getCallBack() {
		if (null != callback && null != callback.get()) {
			return (ResultCallback)callback.get();
		}
		return null;
	}
	
	/**
	 * pageType 1 routes dialogs and installs through the list activity, any other value through
	 * the detail activity; either instance may be null.
	 */
	public void downloadApk(String appId, int pageType){
		if(appId == null) return;
				
		AppItem appItem = RecommendContext.getInstance().appList.findByAppId(appId);
		if(appItem == null) {
			android.util.Log.d("Rmd2.1h fix2", "Can't find app:" + appId);
			return;
		}
		
		HtmlBaseActivity activity;
		if(pageType == 1) {			
			activity = HtmlAppListActivity.getInstance();			
		}else {
			activity = HtmlAppDetailActivity.getInstance();
		}
		DownloadTask task = RecommendContext.getInstance().getDownloadTask(appItem.appId);
		// A task in status 6 only gets a toast and is not restarted.
		if(task != null && task.status ==  6) {
			AlertDialogHelper.showToast(activity, task.getDisplayName() + "正在取消下载");
			return;
		} 
		// App status 1 or 0 with an existing task installs the file already at task.filePath
		// instead of downloading again.
		if( (appItem.status == 1 || appItem.status == 0) && task != null && activity != null) {
			RecommendHelper.installApk(activity, activity, task.filePath);
			StatReporter.reportInstallDirect(appItem.appId);
			return;
		}
		Context context = RecommendContext.getInstance().context;		
		if(context == null) {
			return;
		}
		// Result -3 opens a confirmation dialog whose listener calls AppSyncer.confirmDownload;
		// -2, 1 and 0 each show a toast; any other result shows nothing.
		int result = AppSyncer.getInstance().tryStartDownload(appItem, activity);
		if(result == -3) {
			//the network is not wifi
			WifiConfirmListener listener = new WifiConfirmListener(this, pageType, appItem);
			new AlertDialogHelper(activity).showSimpleDialog("提示", "当前网络不是WiFi，确定要下载吗", listener);
		}else if(result == -2) {
			//already in task
			AlertDialogHelper.showToast(context, appItem.label + "已经在下载队列中等待");
		}else if(result == 1) {
			AlertDialogHelper.showToast(context, appItem.label + "在WiFi联网后将自动下载");
		}else if(result == 0) {
			AlertDialogHelper.showToast(context, appItem.label + "已经加入队列等待下载");
		}
	}

    public String getAppId() {
        return RecommendContext.getInstance().getAppId();
    }

    /**
     * Returns 0 when there is no context or the package lookup throws.
     */
    public int getCurrentVersionCode() {
    		int result = 0;
    		if (getApplicationContext() != null) {
	    		PackageManager pm = getApplicationContext().getPackageManager();
	    		try {
					PackageInfo info = pm.getPackageInfo(getApplicationContext().getPackageName(), PackageManager.GET_CONFIGURATIONS);
					result = info.versionCode;
				} catch (Exception e) {
					e.printStackTrace();
				}
    		}
    		return result;
    }

    /**
     * Returns the cached value only while the current time is at or before record.time, so
     * record.time acts as an expiry: with time 1000, a call at 900 returns the value and one at
     * 1100 returns null. A missing database or key also gives null.
     */
    public String getData(String strKey) {
    		String result = null;
            android.util.Log.d("Rmd2.1h fix2", "begin to get data from memory of :"+strKey);
            AppDbManager dbMgr = RecommendContext.getInstance().getDbManager();
            if(dbMgr != null) {
            	CacheRecord record = dbMgr.getKeyValue(strKey);
            	if(record == null) {
            		android.util.Log.d("Rmd2.1h fix2", "Can't find :"+strKey +" in db");
            		return result;
            	}
            	String strValue = null;
            	long currentTime = System.currentTimeMillis();
            	if(currentTime <= record.time) {
            		strValue = record.value;
            		result = strValue;
            		android.util.Log.d("Rmd2.1h fix2", "JS: "+strKey + ":"+strValue);
            	}
            }
            return result;
    }

    /**
     * Returns the whole server response, not just the AppDataDetail object, and caches it per
     * appid in the recommend_html5_detail_data preferences; a null appid, failed fetch, unparsable
     * JSON or unparsable item gives an empty string and nothing is cached.
     */
    public String getDetailData(String appid) {
    		if(appid == null) {
    			return "";
    		}

    		String strDetail = PreferenceUtils.getPreferenceString(getApplicationContext(), "recommend_html5_detail_data", appid);
    		if(!StringUtils.isEmpty(strDetail)) {
    			return strDetail;
    		}
    		//request detail of appid
    		String strUrl = null;
			// An empty appid builds an empty URL; otherwise the base parameters plus dappid are
			// joined as key=encoded-value&, so key a with value 1 and dappid x give a=1&dappid=x&,
			// in the bundle's key-set order.
			if (TextUtils.isEmpty(appid)) {
				strUrl = "";
			} else {
				Bundle bundle = RecommendParams.getBaseParams();
				String param = "";
				bundle.putString("dappid", appid);
				for (String key : bundle.keySet()) {
					String value = bundle.getString(key);
					if (!StringUtils.isEmpty(key)) {
						param += key + "=" + URLEncoder.encode(value) + "&";
					}
				}
				strUrl = "http://api.recommend.example/api/appdetail?" + param;
			}
			String strUrlResult = RecommendHelper.fetchUrlContent(strUrl);
			if (strUrlResult == null) {
				strUrlResult = "";
			} else {
				JSONObject jso = null;
				try {
					jso = new JSONObject(strUrlResult);
					jso = jso.getJSONObject("AppDataDetail");
				} catch (Exception e) {
					return "";
				}
				AppItem detailResult = AppListTask.parseAppItem(jso);
				if (detailResult == null) {
					strUrlResult = "";
				}else {
					// An app not yet in the context is added marked not visible and saved to the
					// database, so later appList lookups such as the one in downloadApk can find
					// it.
					AppRecommendManager.syncAppStatus(detailResult);
					AppItem temp = RecommendContext.getInstance().getAppItem(detailResult.appId);
					if(temp == null) {
						//add to list as inivisible
						detailResult.visible = false;
						RecommendContext.getInstance().appList.addOrUpdate(detailResult);
						AppDbManager dbMgr = RecommendContext.getInstance().getDbManager();
						// add to db
						if (dbMgr != null) {
							dbMgr.saveAppInfo(detailResult);
						}
					}
					PreferenceUtils.setPreferenceString(getApplicationContext(),
							"recommend_html5_detail_data", appid, strUrlResult);
				}
			}
			
			return strUrlResult;
    }

    /**
     * Reuses the stored list response when it is non-empty, no more than 24 hours (86,400,000 ms)
     * old and the in-memory list has items; otherwise fetches a fresh list.
     */
    public String getListData() {
    		String strResult = "";
            android.util.Log.d("Rmd2.1h fix2", "Begin to getListData");
            String strListData = RecommendPrefs.getHtml5Value(getApplicationContext(), "s_list_data");
            if (strListData != null && !strListData.equalsIgnoreCase("")) {
            	long lastAppListTime = RecommendPrefs.getAppListTime(getApplicationContext());
            	long currentTime = System.currentTimeMillis();
            	if (currentTime - lastAppListTime <= 24 * 3600 * 1000) {
            		AppList appList = RecommendContext.getInstance().appList;
            		if(appList!=null && appList.size()>0){
            			android.util.Log.d("Rmd2.1h fix2", "JS: listview is not outdate:"+strListData);
            			return strListData; //don't request, just read it
            		}
            	}
            }
            // Query parameters are joined the same way as in getDetailData, each pair ending in &.
            Bundle bundle = RecommendParams.getAppParams(getApplicationContext());
            String param = "";
            String strUrl = "";
            if (bundle != null) {
            	for (String key : bundle.keySet()) {
                    String value = bundle.getString(key);
                    if (!StringUtils.isEmpty(key))
                        param += key + "=" + URLEncoder.encode(value) + "&";
                }
            }
            strUrl = "http://api.recommend.example/api/applist?" + param;
        	android.util.Log.d("Rmd2.1h fix2", "JS: URL:"+ strUrl);
            strResult = RecommendHelper.fetchUrlContent(strUrl);
            if (strResult == null) {
            	android.util.Log.d("Rmd2.1h fix2", "JS:"+ strResult);
                strResult = null;
                return strResult;
            }
            android.util.Log.d("Rmd2.1h fix2", "listview is outdate, begin to request!");
            android.util.Log.d("Rmd2.1h fix2", "ListView Data: " + strResult);
            JSONObject json = null;
            try {
                json = new JSONObject(strResult);
            } catch (Exception e) {
            	android.util.Log.d("Rmd2.1h fix2", "strListData is invalid");
                return null;
            }

            AppList appList = null;
            appList = AppListTask.parseAppList(json, getApplicationContext());
            // The response and its time are saved before the size check, so an empty list is still
            // cached and timestamped even though this call then returns null.
            RecommendPrefs.saveHtml5Value(getApplicationContext(), "s_list_data", strResult);
            RecommendPrefs.saveAppListTime(getApplicationContext());
            AppRecommendManager.refreshAppNameList(getApplicationContext(), getCallBack());
            if (appList.size() == 0) {
            	android.util.Log.d("Rmd2.1h fix2", "appList is null");
                strResult = null;
            } else {
            	// Only a non-empty list invalidates the RecommendContext app cache.
            	RecommendContext.getInstance().invalidateAppCache();
            }
            return strResult;
    }

    public String getSubVersionString() {
    		return "";
    }

    /**
     * Fixed version values reported to the page.
     */
    public int getVersion() {
    		return 4;
    }

    public String getVersionString() {
    		return "2.1";
    }

    public int getWidth() {
            Context context = getApplicationContext();
            if (context == null)
                return 0;
                
            return ScreenUtil.getScreen(context).getWidth();
    }

    /**
     * Returns 1 only for a known app whose isNew flag is set, else 0.
     */
    public int isNew(String appid) {
    		AppItem item = RecommendContext.getInstance().appList.findByAppId(appid);
    		if(item != null && item.isNew == true) {
    				return 1;
            }
                
    		return 0;
    }

    /**
     * Returns 1 or 0 rather than a boolean.
     */
    public int isOnline() {
    		if(!NetworkState.isNetworkAvailable()){
                		return 0;
            }
            return 1;
    }

    public void notifyAction(String strAction) {
        StatsLogger.logAction(strAction);
    }

    public void notifyAction(String strAction, String strValue) {
        StatsLogger.logActionWithValue(strAction, strValue);
    }

    public void notifyRealTimeAction(String strAction) {
    	StatsLogger.logRealTimeAction(strAction);
    }
    
    public void notifyRealTimeAction(String strAction, String strValue) {
    	StatsLogger.logRealTimeActionWithValue(strAction, strValue);
    }

    /**
     * Example: getAppStatus 4 gives 0, 3 gives 1, 2 gives 2, and 1 or 0 give 3; any other type, or
     * a missing context, keeps the default of 1.
     */
    public int notifyStatus(String packageName, int versionCode)  {
        int nResult = 1;
        Context context = getApplicationContext();
        if (context != null) {
        	int type = AppRecommendManager.getAppStatus(context, packageName, versionCode);
        	// translate the app status into the code the page script expects
        	if(type == 4) {
                nResult = 0;
        	}else if(type == 3) {
                nResult = 1;
        	}else if(type == 2) {
        		nResult = 2;
        	}else if(type == 1 || type == 0) {
        		nResult = 3;
        	}
        }       
        return nResult;
    }
    
    public void onDetailReady() {
    	if(HtmlAppDetailActivity.getInstance() != null)
    		HtmlAppDetailActivity.getInstance().markPageLoaded();
    }
    
    /**
     * Marks the list page loaded before asking it for the script version; nothing happens while no
     * list activity exists.
     */
    public void onListReady() {
    	if(HtmlAppListActivity.getInstance() != null) {
    		HtmlAppListActivity.getInstance().markPageLoaded();
    		HtmlAppListActivity.getInstance().requestJsVersion();
    	}
    }

    /**
     * An app already in the context opens even offline, while an unknown one is blocked with a
     * toast when no network is available; the intent is started only from the list activity.
     */
    public void openDetail(String appid, String name, String strClass) {
        if (RecommendContext.getInstance().getAppItem(appid) == null && !NetworkState.isNetworkAvailable()) {
            AlertDialogHelper.showToast(getApplicationContext(), "没有检测到网络连接");
            return;
        }
        HtmlAppListActivity activity = HtmlAppListActivity.getInstance();
        if (activity != null) {
            Intent intent = new Intent(activity, HtmlAppDetailActivity.class);
            intent.putExtra("appid", appid);
            intent.putExtra("appname", name);
            intent.putExtra("from",strClass);
            activity.startActivity(intent);
        }
    }

    /**
     * A timeStamp of 0 leaves record.time unset; any other value is parsed as a long, which
     * getData later compares against the current time in milliseconds.
     */
    public void setData(String key, String value, String timeStamp) {
    	AppDbManager dbMgr = RecommendContext.getInstance().getDbManager();
    	if(dbMgr != null) {
    		CacheRecord record = new CacheRecord();
    		record.key = key;
    		record.value = value;
    		if(!timeStamp.trim().equalsIgnoreCase("0")){//not valid as 0, just ignore!
    			record.time = Long.parseLong(timeStamp);
    		}
    		dbMgr.saveKeyValue(record);
    	}
    }

    /**
     * Forwards the page's script version to statistics as a jsversion action.
     */
    public void setJsVersion(String version) {
		StatsLogger.logActionWithValue("jsversion", version);
	}
}
