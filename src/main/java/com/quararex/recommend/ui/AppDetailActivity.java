/*
 * Shows one recommended app's details, looked up by the "appid" intent extra. onCreate takes the
 * item from RecommendContext's cache, falls back to the database, and finishes if no item is
 * found. A non-brief item is shown at once. A brief item triggers requestDetail, whose
 * AppDetailTask result comes back through onSuccess or onFailure with task type 103. A static
 * instance lets package-change handling rebind the download button, and the button is also rebound
 * on every resume.
 */
package com.quararex.recommend.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quararex.recommend.image.DateUtils;
import com.quararex.recommend.image.ImageLoader;
import com.quararex.recommend.request.HttpRequester;
import com.quararex.recommend.request.RequestQueue;
import com.quararex.recommend.db.AppDbManager;
import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.model.AppItem;
import com.quararex.recommend.stats.StatsLogger;
import com.quararex.recommend.task.AppDetailTask;
import com.quararex.recommend.download.RecommendHelper;
import com.quararex.recommend.download.RecommendParams;
import com.quararex.recommend.download.RecommendPaths;

import java.util.Map;

public class AppDetailActivity extends RecmdDownloadResultActivity {
    private AppItem appInfo;
    private String appId;
    /**
     * Set in onCreate and cleared in onDestroy only if it still points at this activity. It is
     * null when no detail screen is alive.
     */
    private static AppDetailActivity instance = null;
    /**
     * Set by requestDetail and read by onSuccess to log, in milliseconds, how long the detail load
     * took.
     */
    private long loadStartTime = 0;
    public static AppDetailActivity getInstance()
    {
        return instance;
    }

    /**
     * Every view is looked up by resource name and null-checked, so a layout that lacks a view
     * just skips that field.
     */
    private void showAppInfo(AppItem appInfo) {
        if (appInfo == null) {
            return;
        }
        TextView nameView = (TextView) findViewById(RecommendHelper.getIdResId(this, "appNameTextView"));
        if (nameView != null){
            nameView.setText(appInfo.label);
        }
        TextView authorView = (TextView) findViewById(RecommendHelper.getIdResId(this, "appauthorTextView"));
        if (authorView != null){
            authorView.setText(appInfo.author);
        }
        TextView downNumView = (TextView) findViewById(RecommendHelper.getIdResId(this, "appDownNumTextView"));
        if (downNumView != null){
            downNumView.setText("下载数量:" + appInfo.downloadCount);
        }
        TextView appDescView = (TextView) findViewById(RecommendHelper.getIdResId(this, "appDescTextView"));
        if (appDescView != null){
            // Carriage returns and newlines are stripped so the description shows as one run of
            // text.
            appDescView.setText(appInfo.description.replaceAll("\r","").replaceAll("\n",""));
        }
        TextView createTimeView = (TextView) findViewById(RecommendHelper.getIdResId(this, "appCreateTimeTextView"));
        if (createTimeView != null){
            createTimeView.setText(DateUtils.formatDate(DateUtils.toDate(appInfo.createTime),"yyyy年MM月dd日 hh点"));
        }
        TextView versionView = (TextView) findViewById(RecommendHelper.getIdResId(this, "appVersionTextView"));
        if (versionView != null){
            versionView.setText(appInfo.versionName);
        }
        TextView sizeView = (TextView) findViewById(RecommendHelper.getIdResId(this, "appSizeTextView"));
        if (sizeView != null){
            sizeView.setText(appInfo.packageSize);
        }  
        TextView languageView = (TextView) findViewById(RecommendHelper.getIdResId(this, "appLanguageTextView"));
        if (languageView != null){
            languageView.setText(appInfo.language);
        }
        ImageView iconView = (ImageView)findViewById(RecommendHelper.getIdResId(this, "appIconImageView"));
        // A missing icon only gets the placeholder background. The loader below is still called
        // with the icon URL.
        if (appInfo.icon == null) {
            if (iconView != null) {
                iconView.setBackgroundResource(RecommendHelper.getDrawableId(this, "sdw_recommend_icon_backimg"));
            }
        }
        if (iconView != null) {
            ImageLoader.display(this.getApplicationContext(), iconView, "http://res.example" + appInfo.iconUrl, RecommendPaths.getImageDir());
        }
        bindDownloadButton();
        Gallery ga = (Gallery) findViewById(RecommendHelper.getIdResId(this, "gallery"));
        // screenshotUrls is a ;-separated list, and the gallery starts at the middle entry. For
        // example, 5 URLs select index 2, and 4 URLs also select index 2.
        if (ga != null && appInfo.screenshotUrls != null) {
            String imgUrlString = appInfo.screenshotUrls;
            String[] urls = imgUrlString.split(";");
            ga.setAdapter(new GalleryAdapter(this, AppDetailActivity.this, urls));
            ga.setSelection(urls.length / 2);
        }
    }

    @Override
    public void onSuccess(Map resultData) {
        super.onSuccess(resultData);
        int taskType = ((Integer) resultData.get("tasktype")).intValue();
        // Only the detail request, task type 103, is handled here. Other results stop at the
        // superclass.
        if (taskType == 103) {
            showDetailLayout();
            // Re-renders appInfo, then logs the time elapsed since requestDetail set
            // loadStartTime.
            showAppInfo(appInfo);
        StatsLogger.logEvent("detail_loadtime", String.valueOf(System.currentTimeMillis() - this.loadStartTime));
        }
    }

    @Override
    protected void initViews(){
        super.initViews();
        Intent dataIntent = getIntent();
        // The title comes from the list's "appname" extra when it is present. Otherwise the
        // layout's default text stays.
        String appname = dataIntent.getStringExtra("appname");
        if(appname != null){
         TextView appNameView= (TextView)findViewById(RecommendHelper.getIdResId(this,"titleNameView"));
         if(appNameView != null) appNameView.setText(appname);
        }

    }

    @Override
    public void onFailure(Map resultData) {
        super.onFailure(resultData);
        int taskType = ((Integer) resultData.get("tasktype")).intValue();
        if (taskType == 103) {
            int errCode = ((Integer) resultData.get("errcode")).intValue();
            // HttpRequester turns the error code into a message, which is shown in the failed
            // layout. onRetry reissues the same request.
            showFailed(HttpRequester.getStatusMessage(errCode));
        }
    }

    @Override
    protected void onRetry() {
        requestDetail();
    }

    /**
     * 基于AppId 请求服务器获取App Detail
     */
    protected void requestDetail() {
    	// Timing starts before the request is queued, so the logged load time includes the network
    	// round trip.
    	this.loadStartTime = System.currentTimeMillis();
        showLoading("正在加载详情");
        AppDetailTask task = new AppDetailTask(getApplicationContext(), this);
        Bundle urlBundle = RecommendParams.getBaseParams();
        // The detail query is keyed by the item's appId, added on top of the shared base
        // parameters.
        urlBundle.putString("dappid", appInfo.appId);
        RequestQueue.submit(task, urlBundle, false);
    }

    public void bindDownloadButton(){
        if(appInfo != null){
            // The item's status is refreshed first so the button is bound from its current state.
            appInfo.refreshStatus(this);
            Button downloadButton = (Button) findViewById(RecommendHelper.getIdResId(this,"downloadButton"));
            RecommendHelper.bindDownloadButton(this,this,downloadButton, appInfo,false);
        }
    }

    protected void showDetailLayout(){
        if(loadingLayout != null) loadingLayout.setVisibility(View.GONE);
        if(failedLayout != null) failedLayout.setVisibility(View.GONE);
        ScrollView detailLayout = (ScrollView) findViewById(RecommendHelper.getIdResId(getApplicationContext(), "detailLayout"));
        if(detailLayout != null) detailLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(RecommendHelper.getLayoutId(this,"sdw_recommend_soft_detail"));
        AppDetailActivity.instance = this;
        Intent intent = getIntent();
        if(intent != null && intent.getExtras() != null){
            this.appId = getIntent().getStringExtra("appid");
            AppItem appItem = RecommendContext.getInstance().getAppItem(appId);
            if(appItem == null){
                AppDbManager dbManager = RecommendContext.getInstance().getDbManager();
                if(dbManager != null){
                    appItem = dbManager.getAppInfo(appId);
                    // After the database row is cached, the item is read back from the cache. This
                    // activity therefore holds the cached object, or null if the row was missing.
                    RecommendContext.getInstance().cacheAppItem(appItem);
                    appItem = RecommendContext.getInstance().getAppItem(appId);
                }
            }
            this.appInfo = appItem;
            if(this.appInfo == null){
                this.finish();
            }else{
                initViews();
                // When brief is false, the stored item is rendered directly. When brief is true,
                // the details are fetched from the server first.
                if(this.appInfo.brief == false){
                    showDetailLayout();
                    showAppInfo(appInfo);
                }else{
                    requestDetail();
                }
                if(this.appInfo != null){
                    StatsLogger.logEvent("into_whichDetail", this.appInfo.appId);
                    StatsLogger.logStart("into_detailActivity|"+this.appInfo.appId);
                }
            }
        }else{
            this.finish();
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        // Guards against a newer detail activity having already replaced instance, so that
        // activity's reference is not wiped.
        if(AppDetailActivity.instance == this){
           AppDetailActivity.instance = null;
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Rebinds on every return to the screen so the button matches the item's refreshed status.
        this.bindDownloadButton();
    }
}
