package com.quararex.recommend.model;

import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * One download task, include download url, state, progress, etc.
 */
public class DownloadTask {

	/** Queue cookie of the task, also its notification id */
	public int cookie = 0;
	/** App id of the task */
	public String appId = "";
	/** Task file name */
	public String fileName = "";
	/** Task display name */
	public String displayName = "";
	/** Task url */
	public String url;
	/** Package name of the app */
	public String packageName = "";
	/** Task saved path */
	public String filePath;
	/** Package version code of the app */
	public int versionCode = 0;
	/** Task total size */
	public long totalSize = 0;
	/** Task downloaded size */
	public long downloadedSize = 0;
	/** Task start time */
	public long startTime = 0;

	/** Task current status */
	public int status = 5;
	/** Task owner, held by a weak reference */
	public WeakReference owner = null;
	/** Download on WiFi only */
	public boolean wifiDownload = false;
	/** Cancelled flag */
	public boolean cancelled = false;
	/** Visible flag */
	public boolean visible = true;

	/**
	 * Return display name if not empty, otherwise return file name.
	 * 
	 * @return task name
	 */
	public String getDisplayName() {
		if (TextUtils.isEmpty(displayName)) {
			return fileName;
		} else {
			return displayName;
		}
	}

	/**
	 * @return task downloaded progress in percentage.
	 */
	public int getProgress() {
		if (totalSize == 0) {
			return 0;
		} else {
			return (int) (downloadedSize * 100 / totalSize);
		}
	}

}
