/*
 * Holds download tasks newest first and answers lookups by app id, file path or package name, plus
 * counts of tasks by numeric status code. Every method except size is synchronized on the
 * instance, so scans and edits from different threads do not interleave. Each search returns the
 * first match in list order. Each count skips null entries.
 */
package com.quararex.recommend.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Task list record for one or more download tasks.
 */
public class DownloadTaskList {

	private List tasks = new ArrayList();

	public int size() {
		return tasks.size();
	}

	public synchronized DownloadTask get(int index) {
		return (DownloadTask) tasks.get(index);
	}

	public synchronized DownloadTask findByAppId(String appId) {
		if (appId != null) {
			for (int i = 0; i < tasks.size(); i++) {
				DownloadTask temp = (DownloadTask) tasks.get(i);
				if (temp != null && temp.appId != null) {
					if (temp.appId.equals(appId)) {
						return temp;
					}
				}
			}
			return null;
		} else {
			return null;
		}
	}

	public synchronized void add(DownloadTask task) {
		// A task whose app id is already present is dropped without notice. A new one goes to
		// index 0, so scans meet the most recently added task first.
		if (task != null && findByAppId(task.appId) == null) {
			tasks.add(0, task);
		}
	}

	public synchronized DownloadTask findFirstDownloading() {
		for (int i = 0; i < tasks.size(); i++) {
			DownloadTask task = (DownloadTask) tasks.get(i);
			// Code 0 is the same one countDownloading tallies, so this returns null exactly when
			// that count is 0.
			if (task != null && task.status == 0) {
				return task;
			}
		}
		return null;
	}

	public synchronized DownloadTask findByFilePath(String filePath) {
		if (filePath != null) {
			for (int i = 0; i < tasks.size(); i++) {
				DownloadTask task = (DownloadTask) tasks.get(i);
				if (task != null && task.filePath != null) {
					if (task.filePath.equals(filePath)) {
						return task;
					}
				}
			}
			return null;
		} else {
			return null;
		}
	}

	public synchronized DownloadTask findFirstQueued() {
		for (int i = 0; i < tasks.size(); i++) {
			DownloadTask task = (DownloadTask) tasks.get(i);
			// Code 5 is one of the two codes countWaiting tallies.
			if (task != null && task.status == 5) {
				return task;
			}
		}
		return null;
	}

	public synchronized DownloadTask findByPackageName(String packageName) {
		if (packageName != null) {
			for (int i = 0; i < tasks.size(); i++) {
				DownloadTask task = (DownloadTask) tasks.get(i);
				// This comparison ignores case, unlike the app id and file path lookups.
				if (task != null && task.packageName.equalsIgnoreCase(packageName)) {
					return task;
				}
			}
			return null;
		} else {
			return null;
		}
	}

	public synchronized int countFailed() {
		int count = 0;
		for (int i = 0; i < tasks.size(); i++) {
			DownloadTask task = (DownloadTask) tasks.get(i);
			if (task != null) {
				if (task.status == 2) {
					count = count + 1;
				}
			}
		}
		return count;
	}

	public synchronized void removeByAppId(String appId) {
		if (appId != null) {
			for (int i = 0; i < tasks.size(); i++) {
				DownloadTask temp = (DownloadTask) tasks.get(i);
				if (temp != null && temp.appId != null) {
					if (temp.appId.equals(appId)) {
						tasks.remove(i);
					}
				}
			}
		}
	}

	public synchronized int countWaitingForWifi() {
		int count = 0;
		for (int i = 0; i < tasks.size(); i++) {
			DownloadTask task = (DownloadTask) tasks.get(i);
			if (task != null) {
				if (task.status == 3) {
					count = count + 1;
				}
			}
		}
		return count;
	}

	public synchronized int countDownloading() {
		int count = 0;
		for (int i = 0; i < tasks.size(); i++) {
			DownloadTask task = (DownloadTask) tasks.get(i);
			if (task != null) {
				if (task.status == 0) {
					count = count + 1;
				}
			}
		}
		return count;
	}

	public synchronized int countWaiting() {
		int count = 0;
		for (int i = 0; i < tasks.size(); i++) {
			DownloadTask task = (DownloadTask) tasks.get(i);
			if (task != null) {
				// Combines the codes of findFirstQueued and countWaitingForWifi. For example, two
				// tasks at 5 and one at 3 give 3 here, while countWaitingForWifi gives 1.
				if (task.status == 5
						|| task.status == 3) {
					count = count + 1;
				}
			}
		}
		return count;
	}

	public synchronized void clear() {
		tasks.clear();
	}

}
