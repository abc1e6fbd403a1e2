package com.quararex.recommend.model;

import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * One download task, include download url, state, progress, etc.
 */
public class DownloadTask {

	/** Task state */
	public int state = 0;
	/** Task title */
	public String title = "";
	/** Task name */
	public String name = "";
	/** Task display name */
	public String displayName = "";
	/** Task url */
	public String url;
	/** Task saved path */
	public String path = "";
	/** Task file name */
	public String fileName;
	/** Task error code */
	public int errorCode = 0;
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
	/** Paused flag */
	public boolean paused = false;
	/** Cancelled flag */
	public boolean cancelled = false;
	/** Visible flag */
	public boolean visible = true;

	/**
	 * Return display name if not empty, otherwise return name.
	 * 
	 * @return task name
	 */
	public String getDisplayName() {
		if (TextUtils.isEmpty(displayName)) {
			return name;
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
