/*
 * Shows the recommended app list from RecommendContext and opens AppDetailActivity for a tapped
 * row. onCreate renders any cached or prepared list at once, registers the package and network
 * receivers and schedules a delayed upload task. It then asks AppRecommendManager to refresh the
 * list, and that result arrives in onSuccess or onFailure as task type 102, while task type 115
 * only redraws rows. A static instance lets package changes trigger refreshList, and onDestroy
 * clears it and unregisters both receivers.
 */
package com.quararex.recommend.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.quararex.recommend.AppRecommendManager;
import com.quararex.recommend.request.HttpRequester;
import com.quararex.recommend.db.AppDbManager;
import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.listview.AppListAdapter;
import com.quararex.recommend.listview.DragRefreshListView;
import com.quararex.recommend.model.AppItem;
import com.quararex.recommend.model.AppList;
import com.quararex.recommend.receiver.NetworkReceiver;
import com.quararex.recommend.receiver.PackageInfoReceiver;
import com.quararex.recommend.stats.StatsLogger;
import com.quararex.recommend.download.RecommendHelper;

import java.util.Map;

public class AppListActivity extends RecmdDownloadResultActivity implements AdapterView.OnItemClickListener {
    private DragRefreshListView listView = null;
    private AppList appList = null;
    private AppListAdapter adapter = null;
    private static AppListActivity instance = null;
    private  long startTime = 0;
    /**
     * True when onCreate found a cached list. refreshList then skips its load-time and success
     * stats.
     */
    private boolean loadedFromCache = false;
    private NetworkReceiver networkReceiver = null;
    private Handler handler = new Handler();
    private DelayedUploadTask uploadTask = new DelayedUploadTask(this);
    public static AppListActivity getInstance(){
        return instance;
    }

    @Override
    protected void onRetry() {
        showLoading("正在加载推荐列表");
        // Forces a server refresh. The outcome returns through onSuccess or onFailure with task
        // type 102.
        AppRecommendManager.forceRefreshAppList(this.getApplicationContext(), this);
    }

    @Override
    public void onSuccess(Map resultData) {
        super.onSuccess(resultData);
        Integer tasktype = (Integer) resultData.get("tasktype");
        if (tasktype.intValue() == 102) {
            refreshList();
            // completeRefresh ends the drag-refresh state on both success and failure.
            listView.completeRefresh();
        } else if (tasktype.intValue() == 115) {
            // Task type 115 leaves the list data as it is and only redraws the rows.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        adapter = new AppListAdapter(this, this);
        listView = (DragRefreshListView) findViewById(RecommendHelper.getIdResId(this, "app_list"));
        if (listView != null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            // A footer row sits after the last app. onItemClick ignores taps on it because its
            // position falls past the list.
            LinearLayout footerLayout = (LinearLayout) inflater.inflate(RecommendHelper.getLayoutId(this, "sdw_recommend_list_footer"), null);
            listView.addFooterView(footerLayout);
            listView.setRefreshAdapter(adapter);
            listView.setOnItemClickListener(this);
            listView.setOnRefreshListener(new AppListRefreshListener(this));
        }
    }

    @Override
    public void onFailure(Map resultData) {
        super.onFailure(resultData);
        int resultCode = (Integer)resultData.get("tasktype");
        if (resultCode == 102) {
            int errCode = ((Integer) resultData.get("errcode")).intValue();
            showFailed(HttpRequester.getStatusMessage(errCode));
            listView.completeRefresh();
            StatsLogger.logEvent("open_listFailed");
        }
    }

    public void refreshList() {
        showListLayout();
        appList = RecommendContext.getInstance().getAppList();
        // An empty or missing list leaves the adapter's current data unchanged.
        if (appList != null && appList.size() > 0) {
            adapter.setAppList(appList);
        }
        // These stats are logged on every such call, including calls from package changes, and the
        // load time is measured from startTime in onCreate.
        if(!this.loadedFromCache){
        StatsLogger.logEvent("list_loadtime", String.valueOf(System.currentTimeMillis() - this.startTime));
        StatsLogger.logEvent("open_listSuccess");
        }
    }

    protected void showListLayout() {
        if (loadingLayout != null) {
            loadingLayout.setVisibility(View.GONE);
        }
        if (failedLayout != null) {
            failedLayout.setVisibility(View.GONE);
        }
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(RecommendHelper.getLayoutId(this, "sdw_recommend_list"));
        startTime = System.currentTimeMillis();
        instance = this;
        initViews();
        // The delay is 10*1000 ms, so the upload task runs ten seconds after creation.
        this.handler.postDelayed(this.uploadTask, 10*1000);
        StatsLogger.logEvent("into_listActivity");
        StatsLogger.logStart("into_listActivity");

        Context context = RecommendContext.getInstance().getContext();
        AppList cachedList = RecommendContext.getInstance().cachedList;
        // A non-empty cached list is shown immediately. Otherwise the context prepares a list,
        // which is shown only if it is non-empty. Either way, the server refresh below still runs.
        if(cachedList != null && cachedList.size() > 0){
            this.loadedFromCache = true;
            refreshList();
        }else{
            RecommendContext.getInstance().prepareAppList();
            appList = RecommendContext.getInstance().getAppList();
            if (appList != null && appList.size() > 0) {
                refreshList();
            }
        }
        // Passing null selects PackageInfoReceiver's shared instance, the same one onDestroy
        // unregisters.
        PackageInfoReceiver.register(this,null);
        networkReceiver = new NetworkReceiver();
        networkReceiver.register(this.getApplicationContext());
        AppRecommendManager.refreshAppList(context, AppListActivity.this);
    }
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Cleared unconditionally, unlike in AppDetailActivity, before the receivers are
    	// unregistered.
    	AppListActivity.instance = null;
        PackageInfoReceiver.unregister(this, null);
        this.networkReceiver.unregister(this.getApplicationContext());
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int itemPosition, long id) {
        if (this.appList == null) {
            return;
        }
        // Row positions are one ahead of appList indices, so itemPosition 1 opens appList.get(0).
        // Position 0 and the footer, which falls at appList.size()+1, are ignored.
        int position = itemPosition - 1;
        if (position < 0 || position > appList.size() - 1) {
            return;
        }
        AppItem appItem = appList.get(position);
        if(appItem != null){
            // The item is marked as not new in memory and, when a database is available, in
            // storage, before the detail screen opens.
            appItem.isNew = false;
            AppDbManager dbManager = RecommendContext.getInstance().getDbManager();
            if(dbManager != null){
                dbManager.updateIsNew(appItem.appId,false);
            }
            Intent intent = new Intent(this, AppDetailActivity.class);
            // AppDetailActivity looks the item up by appid and uses appname as its title.
            intent.putExtra("appid", appItem.appId);
            intent.putExtra("appname", appItem.label);
            this.startActivity(intent);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        AppList latestAppList = RecommendContext.getInstance().getAppList();
        // Unlike refreshList, this gives the adapter the latest list even when it is null or
        // empty.
        this.adapter.setAppList(latestAppList);
        this.adapter.notifyDataSetChanged();
    }
}
