/*
 * Handles an app install and an app removal the same way. The recommend manager first rechecks
 * install changes, then any live list activity reloads its list and any live detail activity
 * rebinds its download button.
 */
package com.quararex.recommend.receiver;

import com.quararex.recommend.AppRecommendManager;
import com.quararex.recommend.ui.AppDetailActivity;
import com.quararex.recommend.ui.AppListActivity;

public class PackageChangeHandler implements PackageChangeListener {
    @Override
    public void onPackageAdded(){
        AppRecommendManager manager = AppRecommendManager.getInstance();
        manager.checkInstallChanges();
        // Both activities are reached through static instances that are null when no such screen
        // is alive, so each one is checked before use.
        AppListActivity listActivity = AppListActivity.getInstance();
        if(listActivity != null){
            listActivity.refreshList();
        }
        AppDetailActivity detailActivity = AppDetailActivity.getInstance();
        if(detailActivity != null){
            detailActivity.bindDownloadButton();
        }
    }
    @Override
    public void onPackageRemoved(){
        AppRecommendManager manager = AppRecommendManager.getInstance();
        manager.checkInstallChanges();
        AppListActivity activity = AppListActivity.getInstance();
        if(activity != null){
            activity.refreshList();
        }
        AppDetailActivity detailActivity = AppDetailActivity.getInstance();
        if(detailActivity != null){
            detailActivity.bindDownloadButton();
        }
    }
}
