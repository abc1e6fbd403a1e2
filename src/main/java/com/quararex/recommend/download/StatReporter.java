/*
 * Records download and update outcomes through StatsLogger for apps in the shared RecommendContext
 * app list. Each public method looks the app up by id and does nothing for a null id or an unknown
 * app, then branches on the item's status. Status 3 takes the download actions and status 2 the
 * update actions, while direct installs use statuses 1 and 0. Success and failure also store a
 * per-hour flag of 1 or 0 in the recommend_stat_prefs preferences.
 */
package com.quararex.recommend.download;

import android.content.Context;

import com.quararex.recommend.image.PreferenceUtils;
import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.model.AppItem;
import com.quararex.recommend.stats.StatsLogger;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class StatReporter {

	/**
	 * Only statuses 1 and 0 are reported; each logs a valued action plus a real-time action of the
	 * same name.
	 */
	public static void reportInstallDirect(String appId) {
		if (appId != null) {
			AppItem item = RecommendContext.getInstance().appList.findByAppId(appId);
			if (item != null) {
				if (item.status == 1) {
					StatsLogger.logActionWithValue("download_install_direct",
							appId);
					StatsLogger.logRealTimeAction("download_install_direct");
				} else if (item.status == 0) {
					StatsLogger.logActionWithValue("update_install_direct",
							appId);
					StatsLogger.logRealTimeAction("update_install_direct");
				}
			}
		}
	}

	public static void reportDownloadFailure(String appId, int errorCode) {
		if (appId != null) {
			AppItem item = RecommendContext.getInstance().appList.findByAppId(appId);
			if (item == null) {
				return;
			}
			// Without a context the preference write cannot happen, so the method returns before
			// logging anything.
			if (RecommendContext.getInstance().context == null) {
				return;
			}
			Context context = RecommendContext.getInstance().context;
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH");
			// The prefix buckets the flag by hour: the key is the formatted hour, a bar, then the
			// action prefix and appId, so a failure in the same hour as an earlier success
			// overwrites its 1 with 0.
			String pref = formatter.format(new Date()) + "|";
			if (item.status == 3) {
				StatsLogger.logActionWithValue("download_fail", appId);
				reportFailureReason(true, errorCode);
				String key = "download_app_success-" + item.appId;
				PreferenceUtils.setPreferenceInt(context, "recommend_stat_prefs",
						pref + key, Integer.valueOf(0));
			} else if (item.status == 2) {
				StatsLogger.logActionWithValue("update_fail", appId);
				reportFailureReason(false, errorCode);
				String key = "update_app_success-" + item.appId;
				PreferenceUtils.setPreferenceInt(context, "recommend_stat_prefs",
						pref + key, Integer.valueOf(0));
			}
		}
	}

	/**
	 * Logs which action was clicked according to status; a positive currentSize additionally logs
	 * a continue action, and statuses other than 2 and 3 log nothing.
	 */
	public static void reportClick(String appId, long currentSize) {
		if (appId != null) {
			AppItem item = RecommendContext.getInstance().appList.findByAppId(appId);
			if (item != null) {
				if (item.status == 3) {
					StatsLogger.logActionWithValue("click_download", appId);
				} else if (item.status == 2) {
					StatsLogger.logActionWithValue("click_update", appId);
				}
				if (currentSize > 0) {
					if (item.status == 3) {
						StatsLogger.logAction("download_continue");
					} else if (item.status == 2) {
						StatsLogger.logAction("update_continue");
					}
				}
			}
		}
	}

	// maps the download engine's error codes to statistic actions
	private static void reportFailureReason(boolean isDownload, int errorCode) {
		// Example: isDownload true with 104 logs download_failed_no_space; codes outside 103, 105,
		// 109, 104, 203, 2, 107 and 202 log nothing. The update branch uses the same codes with
		// update_ action names.
		if (isDownload) {
			if (errorCode == 103
					|| errorCode == 105) {
				StatsLogger.logAction("download_failed_no_network");
			} else if (errorCode == 109
					|| errorCode == 104
					|| errorCode == 203) {
				StatsLogger.logAction("download_failed_no_space");
			} else if (errorCode == 2) {
				StatsLogger.logAction("download_failed_cancel");
			} else if (errorCode == 107) {
				StatsLogger.logAction("download_no_file");
			} else if (errorCode == 202) {
				StatsLogger.logAction("download_server_error");
			}
		} else {
			if (errorCode == 103
					|| errorCode == 105) {
				StatsLogger.logAction("update_failed_no_network");
			} else if (errorCode == 109
					|| errorCode == 104
					|| errorCode == 203) {
				StatsLogger.logAction("update_failed_no_space");
			} else if (errorCode == 2) {
				StatsLogger.logAction("update_failed_cancel");
			} else if (errorCode == 107) {
				StatsLogger.logAction("update_no_file");
			} else if (errorCode == 202) {
				StatsLogger.logAction("update_server_error");
			}
		}
	}

	public static void reportDownloadSuccess(String appId) {
		if (appId != null) {
			AppItem item = RecommendContext.getInstance().appList.findByAppId(appId);
			if (item == null) {
				return;
			}
			if (RecommendContext.getInstance().context == null) {
				return;
			}
			Context context = RecommendContext.getInstance().context;
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH");
			String pref = formatter.format(new Date()) + "|";
			if (item.status == 3) {
				StatsLogger.logActionWithValue("download_success", appId);
				String key = "download_app_success-" + item.appId;
				PreferenceUtils.setPreferenceInt(context, "recommend_stat_prefs",
						pref + key, Integer.valueOf(1));
			} else if (item.status == 2) {
				StatsLogger.logActionWithValue("update_success", appId);
				String key = "update_app_success-" + item.appId;
				PreferenceUtils.setPreferenceInt(context, "recommend_stat_prefs",
						pref + key, Integer.valueOf(1));
			}
		}
	}
}
