/*
 * Turns a stored DownloadTask record into a runnable download job and queues it. The wifiDownload
 * flag picks a SilentDownloadTask over a BaseDownloadTask, and the save directory comes from the
 * record's file path. The queue's cookie is written back into the record so later calls can
 * resubmit under the same cookie.
 */
package com.quararex.recommend.download;

import com.quararex.recommend.request.RequestQueue;
import com.quararex.recommend.request.ResultCallback;
import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.task.BaseDownloadTask;
import com.quararex.recommend.task.SilentDownloadTask;

import java.io.File;

public  class DownloadStarter {
	
	public static void startDownload(DownloadTask task, ResultCallback callback, boolean autoStart, boolean wifiDownload) {
		if(task != null){
			// Status is reset to 0 before every submission, including resubmits under an existing
			// cookie.
			task.status = 0;
	    	BaseDownloadTask downloadTask = null;
	    	if(!wifiDownload)
	    		downloadTask = new BaseDownloadTask(RecommendContext.getInstance().getContext(), callback);
	    	else
	    		downloadTask = new SilentDownloadTask(RecommendContext.getInstance().getContext(), callback);
	    	downloadTask.setUrl(task.url);
	    	// A path containing ".apk" is treated as a file and its parent directory is used, so
	    	// "/sdcard/dl/x.apk" saves into "/sdcard/dl".
	    	if (task.filePath.lastIndexOf(".apk") == -1) {
				downloadTask.setSavePath(task.filePath); //path is not file
			}else{
				String path = new File(task.filePath).getParent();//path is apk file
				downloadTask.setSavePath(path);
			}
	    	downloadTask.setAppIdAndName(task.appId, task.displayName);
	    	if(autoStart){
	    		// A nonzero cookie means the record was queued before, so it is resubmitted under
	    		// that cookie rather than given a new one; only this branch sets the record's
	    		// wifiDownload flag.
	    		if(task.cookie != 0){
	    			if(wifiDownload)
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
