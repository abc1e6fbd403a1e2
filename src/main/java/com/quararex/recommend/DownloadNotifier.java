/*
 * Keeps one shared download notification under id 19809 and a separate completion notification per
 * finished task. The single instance is built at class load and takes its context from
 * RecommendContext; if that context is null then, every show method does nothing. The notify
 * methods lazily build one Notification object and reuse it. Each call rewrites it, either as a
 * custom progress layout when no other task waits, or as a title-and-text summary of the waiting
 * count, and then reposts it. The shared notification is cancelled only once no task is waiting or
 * downloading.
 */
package com.quararex.recommend;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import com.quararex.recommend.image.StringUtils;
import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.download.RecommendHelper;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.model.DownloadTaskList;
import com.quararex.recommend.ui.DownloadActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 下载通知栏管理
 */
public class DownloadNotifier {

	/**
	 * Created eagerly, so RecommendContext must already hold a context before this class is first
	 * touched; otherwise context and notificationManager stay null for this instance.
	 */
	private static DownloadNotifier instance = new DownloadNotifier();

	protected NotificationManager notificationManager = null;
	protected Map notificationMap = new HashMap();
	protected PendingIntent pendingIntent = null;
	protected Notification notification = null;
	protected Context context = null;

	private DownloadNotifier() {
		this.context = RecommendContext.getInstance().context;
		if (this.context != null) {
			this.notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		}
	}

	public static DownloadNotifier getInstance() {
		return instance;
	}

	/**
	 * Replaces the shared content with a plain title and text: the task name plus a suffix for
	 * status 5, 4, 3 or 2 (no suffix for any other status), and a line with the count. For
	 * example, waitingCount 2 gives "其他2个任务等待下载中，点击查看". The notification must already exist.
	 */
	private void showPendingTasksNotice(final DownloadTask task, final int waitingCount) {
		if (this.context != null && task != null) {
			String title = task.getDisplayName();
			if (task.status == 5) {
				title += " 开始下载";
			} else if (task.status == 4) {
				title += " 已被手工取消";
			} else if (task.status == 3) {
				title += " 等待WIFI下载";
			} else if (task.status == 2) {
				title += " 下载失败";
			}
			notification.setLatestEventInfo(this.context, title, "其他" + waitingCount
					+ "个任务等待下载中，点击查看", this.pendingIntent);
		}

	}

	/**
	 * Inflates a new RemoteViews each call, so any earlier setLatestEventInfo content is
	 * discarded. The bar's maximum is 100, so getProgress is read as a percent. The hint text is
	 * set only for status 2, 4, 3 and 0; other statuses keep the layout's default text.
	 */
	private void updateNotificationContent(final DownloadTask task,
			String tickerStr) {
		if (this.context != null && task != null) {
			notification.contentView = new RemoteViews(this.context
					.getPackageName(), RecommendHelper.getLayoutId(
							this.context, "sdw_recommend_notification"));

			if (context != null && task != null) {
				String title = task.getDisplayName();
				int progress = task.getProgress();

				notification.contentView.setTextViewText(RecommendHelper
						.getIdResId(context, "rc_progress_text"), progress + "%");
				notification.contentView.setTextViewText(RecommendHelper
						.getIdResId(context, "rc_title"), title);

				notification.contentView.setProgressBar(RecommendHelper
						.getIdResId(context, "rc_progress_bar"), 100, progress,
						false);

				notification.contentView.setTextViewText(RecommendHelper
						.getIdResId(context, "rc_progress_text"), progress
						+ "%");
			}

			if (context != null && task != null) {

				if (task.status == 2) {
					notification.contentView.setTextViewText(RecommendHelper
							.getIdResId(context, "rc_progress_hint_text"), "下载失败");
				} else if (task.status == 4) {
					notification.contentView.setTextViewText(RecommendHelper
							.getIdResId(context, "rc_progress_hint_text"),
							"已被手工暂停");
				} else if (task.status == 3) {
					notification.contentView.setTextViewText(RecommendHelper
							.getIdResId(context, "rc_progress_hint_text"),
							"等待WIFI下载");
				} else if (task.status == 0) {
					notification.contentView.setTextViewText(RecommendHelper
							.getIdResId(context, "rc_progress_hint_text"), "");
				}
			}

			// A null or empty ticker leaves the previous tickerText in place.
			if (!StringUtils.isEmpty(tickerStr)) {
				notification.tickerText = tickerStr;
			}
		}
	}

	/**
	 * FLAG_AUTO_CANCEL removes the notification when tapped. FLAG_UPDATE_CURRENT reuses any
	 * existing PendingIntent with request code 19809 and refreshes its extras. Callers check that
	 * context is non-null first.
	 */
	private void createNotification() {
		this.notification = new Notification();
		this.notification.icon = android.R.drawable.stat_sys_download_done;
		this.notification.flags = Notification.FLAG_AUTO_CANCEL;

		this.notification.contentView = new RemoteViews(this.context
				.getPackageName(), RecommendHelper.getLayoutId(this.context,
						"sdw_recommend_notification"));

		Intent viewIntent = new Intent(this.context, DownloadActivity.class);
		viewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		this.pendingIntent = PendingIntent.getActivity(this.context, 19809,
				viewIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		this.notification.contentIntent = this.pendingIntent;
	}

	/**
	 * Cancels the notification posted under the given id.
	 */
	public void cancelNotification(final int flag) {
		if (this.notificationManager != null) {
			notificationManager.cancel(flag);
			this.notificationMap.remove(flag);
		}
	}

	/**
	 * 显示下载任务Notification
	 */
	public void showTaskNotification(DownloadTask task) {
		if (this.context != null) {
			if (this.notification == null) {
				this.createNotification();
			}
			// Status 3 tasks do not change the shared notification here.
			if (task.status != 3) {
				DownloadTaskList list = RecommendContext.getInstance().downloadTasks;
				// With nothing downloading, this task gets the progress layout; otherwise the
				// summary describes the first downloading task, not necessarily the one passed in.
				if (list.countDownloading() == 0) {
					this.updateNotificationContent(task, "开始下载"
							+ task.getDisplayName());
				} else {
					DownloadTask downloadingTask = list.findFirstDownloading();
					int waitingCount = list.countWaiting();
					this.showPendingTasksNotice(downloadingTask, waitingCount);
				}
				this.notificationManager.notify(19809,
						this.notification);
			}
		}
	}

	public void cancelDownloadNotification() {
		if (this.notificationManager != null) {
			this.notificationManager.cancel(19809);
		}
	}

	public void notifyDownloadStarted(final DownloadTask task) {

		if (this.context != null) {
			if (this.notification == null) {
				this.createNotification();
			}

			DownloadTaskList list = RecommendContext.getInstance().downloadTasks;
			int waitingCount = list.countWaiting();
			if (waitingCount > 0) {
				this.notification.tickerText = "开始下载"
						+ task.getDisplayName();
				this.notification
						.setLatestEventInfo(this.context, task
								.getDisplayName()
								+ "开始下载", "其他" + waitingCount + "个任务等待下载中，点击查看",
								this.pendingIntent);
			} else {
				this.updateNotificationContent(task, "开始下载"
						+ task.getDisplayName());
			}

			// Cancelling first makes the post a new notification rather than an update of the
			// existing one.
			this.notificationManager.cancel(19809);
			this.notificationManager.notify(19809, this.notification);
		}
	}

	/**
	 * 显示下载进度Notification
	 */
	public void notifyDownloadProgress(final DownloadTask task) {
		if (task == null || this.context == null) {
			return;
		}
		// Status 7 tasks are ignored by this method and by the two below.
		if (task.status == 7) {
			return;
		}

		if (this.notification == null) {
			this.createNotification();
		}

		DownloadTaskList list = RecommendContext.getInstance().downloadTasks;
		int waitingCount = list.countWaiting();

		// With tasks waiting, the title carries the percent, for example "Foo正在下载 45%". Otherwise
		// the layout shows the first downloading task. If there is none, updateNotificationContent
		// receives null and changes nothing, but the old content is still reposted.
		if (waitingCount > 0) {
			int progress = task.getProgress();
			this.notification.setLatestEventInfo(this.context, task
					.getDisplayName()
					+ "正在下载 " + progress + "%", "其他" + waitingCount
					+ "个任务等待下载中，点击查看", this.pendingIntent);
		} else {
			DownloadTask downloadingTask = list.findFirstDownloading();
			this.updateNotificationContent(downloadingTask, "");
		}

		this.notificationManager.notify(19809,
				this.notification);
	}

	public void notifyPendingCount(final DownloadTask task) {
		if (task == null || this.context == null) {
			return;
		}
		if (task.status == 7) {
			return;
		}

		if (this.notification == null) {
			this.createNotification();
		}

		DownloadTaskList list = RecommendContext.getInstance().downloadTasks;
		int waitingCount = list.countWaiting();

		if (waitingCount == 0) {
			this.updateNotificationContent(task, "");
		} else {
			// For a status 3 task the waiting count is reduced by one before use. A count of 1
			// becomes 0, so the progress layout is posted at once. A count of 3 becomes 2 in the
			// summary text.
			if (task.status == 3) {
				if (--waitingCount == 0) {
					this.updateNotificationContent(task, "");
					this.notificationManager.notify(19809, this.notification);
					return;
				}

			}
			this.showPendingTasksNotice(task, waitingCount);
		}

		this.notificationManager.notify(19809, this.notification);
	}

	/**
	 * 显示下载完成状态Notification
	 */
	public void notifyDownloadComplete(final DownloadTask task) {
		if (task == null || this.context == null) {
			return;
		}
		if (task.status == 7) {
			return;
		}

		// A separate object rather than the shared one, so cancelling id 19809 later does not
		// remove it. It also plays the default sound.
		Notification n = new Notification();
		n.icon = android.R.drawable.stat_sys_download_done;
		n.defaults = Notification.DEFAULT_SOUND;
		n.flags = Notification.FLAG_AUTO_CANCEL;

		File file = new File(task.filePath);
		Uri uri = Uri.fromFile(file);
		// Tapping opens the downloaded file as an APK install.
		Intent intent = new Intent("android.intent.action.VIEW");
		intent.setDataAndType(uri, "application/vnd.android.package-archive");
		PendingIntent contentIntent = PendingIntent.getActivity(this.context, 0,
				intent, 0);

		// If the name is empty, the notification is posted without title, text or content intent.
		if (!StringUtils.isEmpty(task.getDisplayName())) {
			n.setLatestEventInfo(this.context, task.getDisplayName(), "下载完成，点击安装",
					contentIntent);
		}
		// Keyed by task.cookie, so each distinct cookie gets its own completion entry.
		this.notificationManager.notify(task.cookie, n);
		DownloadTaskList list = RecommendContext.getInstance().downloadTasks;
		// The shared progress notification is removed only when nothing is waiting or downloading.
		if (list.countWaiting() == 0 && list.countDownloading() == 0) {
			this.cancelDownloadNotification();
		} else {
			Log.d("Rmd2.1h fix2", "not to cancel notify");
		}
	}

}
