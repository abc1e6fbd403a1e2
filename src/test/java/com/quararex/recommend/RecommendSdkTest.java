package com.quararex.recommend;

import static android.os.Looper.getMainLooper;
import static com.quararex.guess.GuessTestSupport.network;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.view.ContextMenu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.download.RecommendHelper;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.request.HttpRequester;
import com.quararex.recommend.ui.AppDetailActivity;
import com.quararex.recommend.ui.AppListActivity;
import com.quararex.recommend.ui.DownloadActivity;
import com.quararex.stubs.RecommendStub;
import com.quararex.stubs.StubServer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RecommendSdkTest {

	private final RecommendStub stub = RecommendStub.INSTANCE;
	private Context app;

	@Before
	public void setUp() {
		StubServer.start();
		stub.kbDelayMillis = 0;
		stub.rangeIgnored = false;
		app = RuntimeEnvironment.getApplication();
	}

	@Test
	public void launchOpensTheListWithTheServersApps() throws Exception {
		ListView list = openList();

		assertEquals("连连看", text(row(list, 1), "app_name"));
		assertEquals("Quararex Games", text(row(list, 1), "app_author"));
		assertEquals("天气通", text(row(list, 2), "app_name"));
		assertEquals("记账本", text(row(list, 3), "app_name"));
		assertEquals("下载", text(row(list, 3), "app_download"));
		list.performItemClick(row(list, 0), 0, 0); // the pull-to-refresh header
		assertNull(shadowOf((Activity) list.getContext()).getNextStartedActivity());
	}

	@Test
	public void tappingAnAppOpensItsDetail() throws Exception {
		AppDetailActivity detail = openDetail(openList(), 3);

		assertEquals("记账本", text(detail, "appNameTextView"));
		assertEquals("Ledger Inc.", text(detail, "appauthorTextView"));
		assertEquals("下载数量:240", text(detail, "appDownNumTextView"));
		assertEquals("随手记账，月度统计。", text(detail, "appDescTextView"));
		assertEquals("1.0.5", text(detail, "appVersionTextView"));
		assertEquals("20KB", text(detail, "appSizeTextView"));
		assertEquals("下载", text(detail, "downloadButton"));
		assertEquals("1003", stub.received("/api/appdetail").get(stub.received("/api/appdetail").size() - 1).params.get("dappid"));
	}

	@Test
	public void downloadButtonDownloadsTheApkAndOpensTheInstaller() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		AppDetailActivity detail = openDetail(openList(), 1);
		stub.kbDelayMillis = 10;

		view(detail, "downloadButton").performClick();
		assertEquals("连连看已经加入队列等待下载", ShadowToast.getTextOfLatestToast());
		DownloadTask task = RecommendContext.getInstance().getDownloadTask("1001");
		await(() -> task.downloadedSize > 0);
		assertNotNull(shadowOf(DownloadNotifier.getInstance().notificationManager).getNotification(19809));
		await(() -> shadowOf(DownloadNotifier.getInstance().notificationManager).getNotification(task.cookie) != null);

		assertEquals(1, task.status);
		assertArrayEquals(stub.apk("1001"), Files.readAllBytes(new File(task.filePath).toPath()));
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertNotEquals(new File(task.filePath).getCanonicalPath(), fd.getCanonicalPath());
		}
		Notification done = shadowOf(DownloadNotifier.getInstance().notificationManager).getNotification(task.cookie);
		assertEquals("下载完成，点击安装", shadowOf(done).getContentText());
		Intent install = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(task.filePath, install.getData().getPath());
		assertEquals(install.getData(), shadowOf(done.contentIntent).getSavedIntent().getData());
	}

	@Test
	public void aQueuedDownloadWaitsItsTurnAndTheListPausesAndResumes() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		ListView list = openList();
		stub.kbDelayMillis = 40;
		row(list, 1).findViewById(id("app_download")).performClick();
		DownloadTask first = RecommendContext.getInstance().getDownloadTask("1001");
		await(() -> first.downloadedSize > 0);
		row(list, 2).findViewById(id("app_download")).performClick();
		DownloadTask second = RecommendContext.getInstance().getDownloadTask("1002");
		idle(600);
		assertEquals(0, first.status);
		assertEquals(5, second.status);

		view(list.getRootView(), "btnDownloadList").performClick();
		DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class,
				shadowOf((Activity) list.getContext()).getNextStartedActivity()).setup().get();
		ListView rows = (ListView) view(downloads, "download_list");
		assertEquals("天气通", text(row(rows, 0), "app_name"));
		assertTrue(text(row(rows, 0), "app_download_process").startsWith("等待下载"));
		downloads.onContextItemSelected(new RoboMenuItem(2) { // 取消下载
			@Override
			public ContextMenu.ContextMenuInfo getMenuInfo() {
				return new AdapterView.AdapterContextMenuInfo(row(rows, 0), 0, 0);
			}
		});
		idle(600);
		assertEquals(4, second.status);
		rows.performItemClick(row(rows, 0), 0, 0);
		assertEquals(5, second.status);
		assertEquals("连连看", text(row(rows, 1), "app_name"));
		assertTrue(text(row(rows, 1), "app_download_process").startsWith("正在下载"));

		rows.performItemClick(row(rows, 1), 1, 1);
		await(() -> first.status == 4);
		long paused = new File(first.filePath).length();
		assertTrue(paused > 0 && paused < stub.apk("1001").length);
		await(() -> second.status == 0);
		rows.performItemClick(row(rows, 1), 1, 1);
		assertEquals(5, first.status);
		await(() -> first.status == 1 && second.status == 1);

		assertArrayEquals(stub.apk("1001"), Files.readAllBytes(new File(first.filePath).toPath()));
		assertArrayEquals(stub.apk("1002"), Files.readAllBytes(new File(second.filePath).toPath()));
		RecommendStub.Received resumed = stub.received("/apk/1001.apk").get(stub.received("/apk/1001.apk").size() - 1);
		assertEquals("bytes=" + paused + "-", resumed.range);
		assertEquals(206, resumed.status);
		idle(2000);
		assertTrue(text(row(rows, 1), "app_download_process").startsWith("下载完成"));
	}

	@Test
	public void wifiOnlySwitchHoldsADownloadOffAMobileNetwork() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		ListView list = openList();
		view(list.getRootView(), "btnDownloadList").performClick();
		Activity listActivity = (Activity) list.getContext();
		DownloadActivity downloads = Robolectric.buildActivity(DownloadActivity.class,
				shadowOf(listActivity).getNextStartedActivity()).setup().get();

		view(downloads, "image_wifi_status").performClick();
		assertEquals("仅使用WiFi的时候下载", ShadowToast.getTextOfLatestToast());
		int asked = stub.received("/apk/1002.apk").size();
		row(list, 2).findViewById(id("app_download")).performClick();
		assertEquals("天气通在WiFi联网后将自动下载", ShadowToast.getTextOfLatestToast());
		idle(2000);

		assertEquals(3, RecommendContext.getInstance().getDownloadTask("1002").status);
		assertEquals(asked, stub.received("/apk/1002.apk").size());
	}

	@Test
	public void installsUpdatesAndRemovalsAreReportedAndTheButtonsFollow() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		install("com.example.weather", 11);
		ListView list = openList();
		assertEquals("更新", button(list, "天气通").getText().toString());
		download(list, "连连看", "1001");
		AppDetailActivity detail = openDetail(list, 2);
		assertEquals("已下载", text(detail, "downloadButton"));

		install("com.example.lianliankan", 3);
		packageChange(Intent.ACTION_PACKAGE_ADDED, "com.example.lianliankan", "1001", "install");
		assertEquals("已安装", button(list, "连连看").getText().toString());
		assertEquals("已安装", text(detail, "downloadButton"));
		install("com.example.weather", 12);
		packageChange(Intent.ACTION_PACKAGE_REPLACED, "com.example.weather", "1002", "update_install");
		assertEquals("已安装", button(list, "天气通").getText().toString());
		shadowOf(app.getPackageManager()).removePackage("com.example.weather");
		packageChange(Intent.ACTION_PACKAGE_REMOVED, "com.example.weather", "1002", "uninstall");
		assertEquals("下载", button(list, "天气通").getText().toString());
	}

	@Test
	public void aDamagedDownloadIsOfferedAgainAndDownloadedAfresh() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		ListView list = openList();
		DownloadTask task = download(list, "连连看", "1001");
		Files.write(new File(task.filePath).toPath(), new byte[100]);

		ListView rows = (ListView) view(openDownloads(list), "download_list");
		rows.performItemClick(row(rows, 0), 0, 0);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("文件已经被损坏，是否要重新下载?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle(200);
		await(() -> task.status == 1);
		assertArrayEquals(stub.apk("1001"), Files.readAllBytes(new File(task.filePath).toPath()));
	}

	@Test
	public void aFailedDownloadIsToldAndResumesFromTheDownloadList() throws Exception {
		network(ConnectivityManager.TYPE_WIFI);
		ListView list = openList();
		StubServer.setDown("res.example", true);
		try {
			button(list, "连连看").performClick();
			await(() -> "连连看下载失败:服务器返回错误".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			StubServer.setDown("res.example", false);
		}
		DownloadTask task = RecommendContext.getInstance().getDownloadTask("1001");
		assertEquals(2, task.status);
		Files.write(new File(task.filePath).toPath(), Arrays.copyOf(stub.apk("1001"), 100));
		stub.rangeIgnored = true;

		ListView rows = (ListView) view(openDownloads(list), "download_list");
		rows.performItemClick(row(rows, 0), 0, 0);
		await(() -> task.status == 1);
		await(() -> shadowOf((Activity) list.getContext()).peekNextStartedActivity() != null);
		assertArrayEquals(stub.apk("1001"), Files.readAllBytes(new File(task.filePath).toPath()));
	}

	@Test
	public void downloadsHeldForWifiStartTwoMinutesAfterWifiComesOn() throws Exception {
		network(ConnectivityManager.TYPE_MOBILE);
		ListView list = openList();
		view(openDownloads(list), "image_wifi_status").performClick();
		button(list, "连连看").performClick();
		DownloadTask task = RecommendContext.getInstance().getDownloadTask("1001");
		assertEquals(3, task.status);

		network(ConnectivityManager.TYPE_WIFI);
		((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
		app.sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION));
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(110));
		assertEquals(3, task.status);
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
		await(() -> task.status == 1);
	}

	@Test
	public void aFailedListLoadShowsWhyAndRefreshRetries() throws Exception {
		StubServer.setDown("api.recommend.example", true);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		RecommendLauncher.launchRecommend(host);
		AppListActivity activity = Robolectric.buildActivity(AppListActivity.class,
				shadowOf(host).getNextStartedActivity()).setup().get();
		try {
			// the failed view shows from the start; the failure hides the loading view
			await(() -> view(activity, "loadingLayout").getVisibility() == View.GONE
					&& view(activity, "failedLayout").getVisibility() == View.VISIBLE);
		} finally {
			StubServer.setDown("api.recommend.example", false);
		}
		assertEquals(" 检测您的网络连接异常， 请稍后重新访问", text(activity, "failedTextView"));

		view(activity, "refreshButton").performClick();
		ListView list = (ListView) view(activity, "app_list");
		await(() -> list.getAdapter().getCount() == 5);
		assertEquals(View.GONE, view(activity, "failedLayout").getVisibility());
		view(activity, "btnBack").performClick();
		assertTrue(activity.isFinishing());
		assertEquals(105, new HttpRequester(app).get("api.recommend.example/api/applist").get("errcode"));
	}

	private Button button(ListView list, String app) {
		for (int i = 1; i < list.getCount() - 1; i++) {
			if (app.equals(text(row(list, i), "app_name"))) {
				return (Button) view(row(list, i), "app_download");
			}
		}
		throw new AssertionError(app);
	}

	private DownloadActivity openDownloads(ListView list) {
		view(list.getRootView(), "btnDownloadList").performClick();
		return Robolectric.buildActivity(DownloadActivity.class,
				shadowOf((Activity) list.getContext()).getNextStartedActivity()).setup().get();
	}

	private void install(String pkg, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private DownloadTask download(ListView list, String label, String appid) throws InterruptedException {
		button(list, label).performClick();
		DownloadTask task = RecommendContext.getInstance().getDownloadTask(appid);
		await(() -> shadowOf((Activity) list.getContext()).peekNextStartedActivity() != null);
		assertEquals(task.filePath, shadowOf((Activity) list.getContext()).getNextStartedActivity().getData().getPath());
		return task;
	}

	/** Broadcasts a package change as the system does and waits for the stand-in to get the report it makes. */
	private void packageChange(String action, String pkg, String appid, String status) throws InterruptedException {
		long before = reports(appid, status);
		app.sendBroadcast(new Intent(action, Uri.parse("package:" + pkg)));
		await(() -> reports(appid, status) > before);
	}

	private long reports(String appid, String status) {
		return stub.received("/api/report").stream()
				.filter(r -> appid.equals(r.params.get("appreco")) && status.equals(r.params.get("status"))).count();
	}

	private ListView openList() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		RecommendLauncher.launchRecommend(host);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(AppListActivity.class.getName(), intent.getComponent().getClassName());
		AppListActivity activity = Robolectric.buildActivity(AppListActivity.class, intent).setup().get();
		ListView list = (ListView) view(activity, "app_list");
		await(() -> list.getAdapter().getCount() == 5);
		return list;
	}

	private AppDetailActivity openDetail(ListView list, int position) throws Exception {
		list.performItemClick(row(list, position), position, position);
		Intent intent = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		AppDetailActivity detail = Robolectric.buildActivity(AppDetailActivity.class, intent).setup().get();
		await(() -> view(detail, "detailLayout").getVisibility() == View.VISIBLE);
		return detail;
	}

	private int id(String name) {
		return RecommendHelper.getIdResId(app, name);
	}

	private View view(Activity activity, String name) {
		return activity.findViewById(id(name));
	}

	private View view(View root, String name) {
		return root.findViewById(id(name));
	}

	private String text(Activity activity, String name) {
		return ((TextView) view(activity, name)).getText().toString();
	}

	private String text(View root, String name) {
		return ((TextView) view(root, name)).getText().toString();
	}

	private static View row(ListView list, int position) {
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static void idle(int millis) throws InterruptedException {
		for (int i = 0; i < millis / 20; i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
			Thread.sleep(5);
		}
	}

	/** Lets the main looper and the background tasks run until done (at most about 8 s). */
	static void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 800 && !done.getAsBoolean(); i++) {
			shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		}
		assertTrue(done.getAsBoolean());
	}
}
