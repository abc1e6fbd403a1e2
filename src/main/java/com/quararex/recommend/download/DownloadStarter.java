package com.quararex.recommend.download;

import com.quararex.recommend.request.RequestQueue;
import com.quararex.recommend.request.ResultCallback;
import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.task.BaseDownloadTask;
import com.quararex.recommend.task.SilentDownloadTask;

import java.io.File;

public  class DownloadStarter {
	
	public static void startDownload(DownloadTask task, ResultCallback callback, boolean failOnWifi, boolean useCookie) {
		if(task != null){
			task.status = 0;
			String userCookie = task.url;
	    	BaseDownloadTask downloadTask = null;
	    	if(!useCookie)
	    		downloadTask = new BaseDownloadTask(RecommendContext.getInstance().getAppContext(), callback);
	    	else
	    		downloadTask = new SilentDownloadTask(RecommendContext.getInstance().getAppContext(), callback);
	    	downloadTask.setUrl(userCookie);
	    	if (task.filePath.lastIndexOf(".apk") == -1) {
				downloadTask.setSavePath(task.filePath); //path is not file
			}else{
				String path = new File(task.filePath).getParent();//path is apk file
				downloadTask.setSavePath(path);
			}
	    	downloadTask.setAppIdAndName(task.appId, task.displayName);
	    	if(failOnWifi){
	    		if(task.cookie != 0){
	    			if(useCookie)
	    				task.wifiDownload = true;
	    			RequestQueue.submitWithCookie(task.cookie, downloadTask, null, false);
	    		}else{
	    			task.cookie = RequestQueue.submit(downloadTask, null, false);
	    		}
	    	}else{
	    		downloadTask.setAutoStart(false);
	    		task.cookie = RequestQueue.submit(downloadTask, null, false);    		
	    	}
		}
	}
}
