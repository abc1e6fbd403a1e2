/*
 * Shows the shared download task list and lets the user pause, resume, restart, delete, install or
 * defer tasks. Taps and a status-dependent context menu call these actions. Each action changes
 * DownloadTask fields in place, saves the task through the database manager where needed, then
 * sends message 0 to the handler, which redraws the adapter. A polling runnable repeats that
 * redraw every 2000 ms from onCreate until onDestroy. Starting a download only marks the task with
 * status 5 and redraws. When the Wi-Fi-only preference is on and Wi-Fi is not connected, it shows
 * a confirmation dialog instead. The live activity is published through a static instance field.
 */
package com.quararex.recommend.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.quararex.recommend.AppRecommendManager;
import com.quararex.recommend.DownloadNotifier;
import com.quararex.recommend.ui.dialog.AlertDialogHelper;
import com.quararex.recommend.image.FileUtils;
import com.quararex.recommend.image.PreferenceUtils;
import com.quararex.recommend.request.RequestQueue;
import com.quararex.recommend.task.AsyncApiTask;
import com.quararex.recommend.db.AppDbManager;
import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.download.RecommendHelper;
import com.quararex.recommend.download.RecommendPrefs;
import com.quararex.recommend.listview.DownloadListAdapter;
import com.quararex.recommend.model.AppItem;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.DownloadTaskList;
import com.quararex.recommend.model.device.NetworkState;
import com.quararex.recommend.stats.StatsLogger;

import java.lang.ref.WeakReference;

public class DownloadActivity extends RecmdDownloadResultActivity
	implements AdapterView.OnItemClickListener {
	
	/**
	 * Set in onCreate and cleared in onDestroy only while it still points at this activity, so
	 * destroying an older instance never clears a newer one.
	 */
	private static DownloadActivity instance = null;
	public static DownloadActivity getInstance() { return instance; }
	
	private ListView downloadListView = null;
	DownloadListAdapter downloadAdapter = null;
	Toast toast = null;

	/**
	 * Any message, whatever its what value, makes this handler redraw the list.
	 */
	Handler handler = new DownloadRefreshHandler(this);

	/**
	 * Reposts itself every 2000 ms once first posted in onCreate; onDestroy removes it.
	 */
	private Runnable periodicRefresh = new DownloadPollTask(this);

	/**
	 * Posted 2000 ms after the cancelling toast is shown in resumeDownload.
	 */
	private Runnable cancelToastRunnable = new CancelDownloadRunnable(this);
	
	/**
	 * Both dialog listeners are built before the status check; the task itself is not changed here
	 * until one of them runs. Worked case: the preference is on, Wi-Fi is off and the task has
	 * status 4, so the dialog gets the extra neutral "WIFI下载" button. With status 3, which menu
	 * item 8 sets together with wifiDownload, that button is left out.
	 */
	private void startDownload(final DownloadTask task, final boolean visible){
		if((!NetworkState.isWifiConnected() && RecommendPrefs.isWifiDownloadOnly())) {
			DownloadNowDialogListener downloadNowListener = 
				new DownloadNowDialogListener(this, task);
			WifiDownloadDialogListener wifiListener = 
				new WifiDownloadDialogListener(this, task);
			if(task.status == 3) {
				AlertDialogHelper alertDialog = new AlertDialogHelper(DownloadActivity.this);
				alertDialog.showDialog("提示", "当前网络不是WiFi，确定要下载吗", downloadNowListener, null, null);
			} else {
				AlertDialogHelper alertDialog = new AlertDialogHelper(DownloadActivity.this);
				alertDialog.setNeutralLabel("WIFI下载");
				alertDialog.showDialog("提示", "当前网络不是WiFi，确定要下载吗", downloadNowListener, null, wifiListener);
			}
		} else {
			// Resuming passes visible true and restarting passes false; status 5 is the state
			// pauseDownload treats as pausable along with 0.
			task.visible = visible;
			task.status = 5;
			handler.sendEmptyMessage(0);
		}
	}
	
	/**
	 * Switches between the list and the empty-record placeholder; if either layout id is absent,
	 * neither view changes.
	 */
	private void setListVisible(boolean visible){
		LinearLayout layout_listview = (LinearLayout)findViewById(
			RecommendHelper.getIdResId(this, "layout_listview"));
		LinearLayout layout_norecord = (LinearLayout)findViewById(
			RecommendHelper.getIdResId(this, "layout_norecord"));
		if(layout_listview!=null&&layout_norecord!=null){
			if(visible) {
				layout_listview.setVisibility(View.VISIBLE);
				layout_norecord.setVisibility(View.GONE);
			} else {
				layout_listview.setVisibility(View.GONE);
				layout_norecord.setVisibility(View.VISIBLE);
			}
		}		
	}
	
	/**
	 * Status 6 is the state pauseDownload sets while a running request is being cancelled. The
	 * non-null toast check keeps repeated taps from stacking toasts and delayed runnables.
	 */
	private void resumeDownload(DownloadTask task){
		if(task.status == 6) {
			if(toast==null) {
    			toast = Toast.makeText(getApplicationContext(), "正在取消下载，请稍候...", Toast.LENGTH_SHORT);
    			toast.show();
    			handler.postDelayed(cancelToastRunnable, 2000);
			}
		} else { 
			StatsLogger.logEvent("download_from_manager");
			task.cancelled = false;
			// An existing owner is kept. The reference is weak, so a task that outlives this
			// screen does not keep the activity from being collected.
			if(null == task.owner) {
				task.owner = new WeakReference<>(this);
			}
			startDownload(task, true);
		}		
	}
	
	/**
	 * Writes the choice as int 1 or 0 under "b_wifi_download" in "recommend_settings_prefs", then
	 * swaps the icon. Both steps happen only when the icon view is found and the shared context is
	 * non-null for the write.
	 */
	private void updateWifiStatus(boolean wifionly){
		ImageView imageview = (ImageView) findViewById(
			RecommendHelper.getIdResId(getApplicationContext(), "image_wifi_status"));
		if(imageview!=null){
			Context context = RecommendContext.getInstance().context;
			if(context!=null){
				PreferenceUtils.setPreferenceInt(
					context, "recommend_settings_prefs", 
					"b_wifi_download", Integer.valueOf(wifionly?1:0));
			}
			if (!wifionly) {
				imageview.setImageResource(RecommendHelper.getDrawableId(
					getApplicationContext(), "sdw_wifi_off"));
			} else {
				imageview.setImageResource(RecommendHelper.getDrawableId(
					getApplicationContext(), "sdw_wifi_on"));
			}
		}		
	}
	
	/**
	 * Acts only on status 0 or 5, so other states and null fall through with no redraw. The task
	 * first goes to status 6 while the running request found by its cookie is cancelled. If no
	 * request is running, the task goes straight to status 4; for example, a status-5 task not yet
	 * in the queue becomes 4. The new status is then saved.
	 */
	private void pauseDownload(DownloadTask task){
		if(task == null) {
			return;
		}
		if(task.status != 0 && task.status != 5) {
			return;
		}
		
		if(task!=null) {
			task.status = 6;
			
			AsyncApiTask apiTask = RequestQueue.getInstance().getRunning(task.cookie);
			if(apiTask != null) {
				apiTask.cancelTask();
			} else {
				task.status = 4;
			}
			
			AppDbManager dbManager = RecommendContext.getInstance().getDbManager();
			if(dbManager != null) {
				dbManager.saveDownload(task);
			}
		}
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * Pauses first, so a running request is cancelled while the task is still findable by cookie.
	 * Only then is it marked 7 and its file, list entry and database row removed.
	 */
	public void deleteDownload(DownloadTask task) {
		if(task == null) {
			return;
		}
		
		pauseDownload(task);
		task.status = 7;	
		
		FileUtils.deleteFile(task.filePath);
		DownloadTaskList taskList = RecommendContext.getInstance().downloadTasks;
		taskList.removeByAppId(task.appId);
		AppDbManager dbManager = RecommendContext.getInstance().getDbManager();
		if(dbManager != null) {
			dbManager.deleteDownload(task.appId);
		}

    	// Recomputes the app's status now that the download is gone, so app list screens see the
    	// change.
    	AppItem appInfo = RecommendContext.getInstance().getAppItem(task.appId);
    	if(appInfo != null) {
    		appInfo.refreshStatus(getApplicationContext());
    		AppRecommendManager.syncAppStatus(appInfo);
    	}
		
		DownloadNotifier.getInstance().cancelNotification(task.cookie);
		// no task left in the list
		if(downloadAdapter.getCount() == 0) {
			setListVisible(false);			
		}
		// The overall download notification is cleared only when no task is waiting or
		// downloading.
		if(taskList.countWaiting() == 0 && taskList.countDownloading() == 0) {
			DownloadNotifier.getInstance().cancelDownloadNotification();
		}
		handler.sendEmptyMessage(0);
	}
	
	public void refreshList() {
		handler.sendEmptyMessage(0);
	}
	
	/**
	 * The toasts describe the new mode. If Wi-Fi-only was on, it is now off, so the message says
	 * downloads run on any network.
	 */
	public void toggleWifiOnly(){
		boolean wifionly = RecommendPrefs.isWifiDownloadOnly();
		updateWifiStatus(!wifionly);
		
		if(wifionly) {
			AlertDialogHelper.showToast(this.getApplicationContext(), "所有网络环境下均下载");
		} else {
			AlertDialogHelper.showToast(this.getApplicationContext(), "仅使用WiFi的时候下载");
		}
		
		// Re-read after updateWifiStatus has written the new value. The dialog appears only when
		// tasks exist, Wi-Fi-only is now on and Wi-Fi is not connected.
		wifionly = RecommendPrefs.isWifiDownloadOnly();
		if(RecommendContext.getInstance().downloadTasks.size() != 0 && wifionly && !NetworkState.isWifiConnected()) {
			CancelAllDownloadsListener listener = new CancelAllDownloadsListener(this);

			AlertDialogHelper alertDialog = new AlertDialogHelper(DownloadActivity.this);
			alertDialog.showSimpleDialog("提示", "正在下载的任务是否需要设置为WIFI下载？", listener);
		}
	}
	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		// The row id from the menu info is cast to int and used as the adapter index; the item ids
		// match those added in onCreateContextMenu.
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	    long pos = info.id;
		DownloadTask task = downloadAdapter.getTask((int)pos);
		if(task == null) {
			return false;
		} else {
	        switch (item.getItemId())
	        {
				case 2://暂停下载
					pauseDownload(task);
					break;
				case 3://继续下载
					resumeDownload(task);
					break;
				case 4://删除该软件
					deleteDownload(task);
					break;
				case 5://重新下载
					StatsLogger.logEvent("download_from_manager");
					// Both sizes are reset so the restarted download counts from zero.
					task.downloadedSize = 0;
					task.totalSize = 0;
					startDownload(task, false);
					break;
				case 6://安装
					if(task.filePath!=null){
						RecommendHelper.installApk(this, this, task.filePath);
					}
					break;
				case 7://立即下载
					resumeDownload(task);
					break;
				case 8://等待下载
					// Skipped for status 0; other tasks get wifiDownload set and move to status 3,
					// and the notifier updates its pending count.
					if (task != null && task.status != 0) {
						task.wifiDownload = true;
						task.status = 3;
						DownloadNotifier.getInstance().notifyPendingCount(task);
					}
					break;	
				// Unknown ids also return true, so the menu event is consumed either way.
				default: return true;
	        }
	        return true;
		}
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(RecommendHelper.getLayoutId(this, "sdw_recommend_download_list"));
		instance=this;
		
		// Rewrites the stored preference with its current value, which also sets the matching
		// icon.
		updateWifiStatus(RecommendPrefs.isWifiDownloadOnly());
		
		downloadListView = (ListView)findViewById(
			RecommendHelper.getIdResId(this, "download_list"));
		// Without the list view, setup stops here: no adapter, back button, Wi-Fi toggle or
		// polling. The handler's null check covers that case.
		if(downloadListView == null){
			setListVisible(false);
			return;
		}
		DownloadTaskList taskList = RecommendContext.getInstance().downloadTasks;
		downloadAdapter = new DownloadListAdapter(this);
		downloadAdapter.setTaskList(taskList);
		downloadListView.setAdapter(downloadAdapter);
		downloadListView.setOnItemClickListener(this);
		registerForContextMenu(downloadListView);
		if(taskList != null && taskList.size() != 0){
			setListVisible(true);
		}else{
			setListVisible(false);
		}
		
		Button back=(Button)findViewById(
			RecommendHelper.getIdResId(this, "back"));
		if(back!=null){
			back.setOnClickListener(new FinishClickListener(this));
		}
		final ImageView imageview = (ImageView) findViewById(
			RecommendHelper.getIdResId(this, "image_wifi_status"));
		if(imageview!=null){
			imageview.setOnClickListener(new WifiToggleClickListener(this));
		}
		
		// The first poll runs 2000 ms after creation and then reschedules itself.
		handler.postDelayed(periodicRefresh, 2000);	
		StatsLogger.logPage("into_downloadActivity");	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(periodicRefresh);
		if(instance==this)
			instance = null;
	}	
	
	@Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
		// Menu info that is not an adapter row menu yields no menu.
		AdapterView.AdapterContextMenuInfo info;
        try {
             info = (AdapterView.AdapterContextMenuInfo) menuInfo;
        } catch (ClassCastException e) {
            return;
        }
        Adapter adAdapter = downloadListView.getAdapter();
        DownloadTask task = (DownloadTask)adAdapter.getItem(info.position);
        
        // The entries offered depend on the status, and their ids map to the cases in
        // onContextItemSelected. The Wi-Fi option appears only when Wi-Fi is not connected. Status
        // 6 offers only delete, and any status not listed gets an empty menu.
        if(task != null) {
	        if (task.status==0) {
	        	menu.add(0, 2, 0, "暂停下载");
	        	menu.add(0, 4, 0, "删除该软件");
	        } else if(task.status==2 || task.status==4) {
	        	menu.add(0, 3, 0, "继续下载");
	        	if(!NetworkState.isWifiConnected()) {
	                menu.add(0, 8, 0, "WIFI下载");
	        	}
	        	menu.add(0, 5, 0, "重新下载");
	        	menu.add(0, 4, 0, "删除该软件");
	        } else if(task.status==1) {
	        	menu.add(0, 6, 0, "安装软件");
	        	menu.add(0, 4, 0, "删除该软件");
	        } else if(task.status==3) {
	            menu.add(0, 7, 0, "立即下载");
	            menu.add(0, 4, 0, "删除该软件");
	        } else if(task.status == 5) {
	            menu.add(0, 2, 0, "取消下载"); 
	    		if(!NetworkState.isWifiConnected()) {
	                menu.add(0, 8, 0, "WIFI下载");
	        	}
	            menu.add(0, 4, 0, "删除该软件");		        	
	        } else if(task.status == 6) {
	            menu.add(0, 4, 0, "删除该软件");
	        }
        }
    }

	@Override
	public void onItemClick(final AdapterView<?> adapterview, final View view, int position, long rowid) {
		if(downloadAdapter == null) {
			return;
		}
		
		// Ignores taps on an empty list or on positions past the last row.
		if(downloadAdapter.getCount() == 0 || position > downloadAdapter.getCount() - 1) {
			return;
		}
		
		DownloadTask task = downloadAdapter.getTask(position);
		if(task != null) {
			// A tap does the status's main action: status 0 pauses, 2, 4 and 6 resume (6 only
			// shows the cancelling toast), and 1 installs.
			if (task.status==0) {
				pauseDownload(task);
	        } else if(task.status==2
	        		|| task.status == 4
	        		|| task.status == 6) {
	            resumeDownload(task);
	        } else if(task.status==1) {
	            RecommendHelper.installApk(this, this, task.filePath);
	        } else if(task.status == 3) {
	    		// Both branches resume; off Wi-Fi, wifiDownload is cleared first, while on Wi-Fi
	    		// the flag is left as it is.
	    		if(NetworkState.isWifiConnected()) {
	    			resumeDownload(task);
	    		} else {
	            	task.wifiDownload = false;
		            resumeDownload(task);
	        	}
	        }
		}
	}
}
