package com.quararex.recommend;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import com.quararex.guess.GuessTestSupport;
import com.quararex.recommend.api.RecommendAPI;
import com.quararex.recommend.db.RecommendContext;
import com.quararex.recommend.download.RecommendHelper;
import com.quararex.recommend.download.RecommendPaths;
import com.quararex.recommend.js.AppSDK;
import com.quararex.recommend.model.DownloadTask;
import com.quararex.recommend.ui.HtmlAppDetailActivity;
import com.quararex.recommend.ui.HtmlAppListActivity;
import com.quararex.recommend.ui.HtmlBaseActivity;
import com.quararex.stubs.RecommendStub;
import com.quararex.stubs.StubServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.IntStream;
import java.util.zip.GZIPInputStream;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The HTML list and detail pages with the AppSDK bridge, called as the page's script would call it. */
@RunWith(RobolectricTestRunner.class)
public class RecommendHtmlTest {

	private final RecommendStub stub = RecommendStub.INSTANCE;
	private Context app;

	@Before
	public void setUp() {
		StubServer.start();
		stub.kbDelayMillis = 0;
		app = RuntimeEnvironment.getApplication();
		RecommendContext.getInstance().html5Enabled = true;
	}

	@After
	public void tearDown() {
		RecommendContext.getInstance().html5Enabled = false;
	}

	@Test
	public void theListPageShowsWhenReadyOrFailsAfter25Seconds() {
		HtmlAppListActivity list = openList();
		assertEquals("http://h5.appstore.example/2001/index.html#;", lastUrl(list));
		sdk(list).onListReady();
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, view(list, "webviewLayout").getVisibility());
		assertEquals(View.GONE, view(list, "loadingLayout").getVisibility());
		assertEquals("javascript:WebJS.getJsVersion()", lastUrl(list));

		HtmlAppListActivity silent = openList();
		shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(25));
		assertEquals("加载失败", ((TextView) view(silent, "failedTextView")).getText().toString());
		assertEquals(View.VISIBLE, view(silent, "failedLayout").getVisibility());
		assertEquals(View.GONE, view(silent, "webviewLayout").getVisibility());
	}

	@Test
	public void theBridgeHandsOutListAndDetailDataFromTheServerThenFromItsCache() throws Exception {
		AppSDK sdk = sdk(openList());
		String list = sdk.getListData();
		assertEquals("记账本", new JSONObject(list).getJSONArray("AppDataList").getJSONObject(2).getString("name"));
		String detail = sdk.getDetailData("1003");
		assertEquals("英文", new JSONObject(detail).getJSONObject("AppDataDetail").getString("language"));

		int asked = stub.received("/api/applist").size() + stub.received("/api/appdetail").size();
		assertEquals(list, sdk.getListData());
		assertEquals(detail, sdk.getDetailData("1003"));
		assertEquals(asked, stub.received("/api/applist").size() + stub.received("/api/appdetail").size());
	}

	@Test
	public void downloadApkAsksOffWifiThenDownloadsAndNotifyStatusAnswers() throws Exception {
		GuessTestSupport.network(ConnectivityManager.TYPE_MOBILE);
		HtmlAppListActivity list = openList();
		AppSDK sdk = sdk(list);
		sdk.getListData();
		assertEquals(1, sdk.notifyStatus("com.example.lianliankan", 3));

		sdk.downloadApk("1001", 1);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("当前网络不是WiFi，确定要下载吗", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(getMainLooper()).idle();
		DownloadTask task = RecommendContext.getInstance().getDownloadTask("1001");
		RecommendSdkTest.await(() -> "javascript:WebJS.setAppStatus('com.example.lianliankan',3)".equals(lastUrl(list)));

		assertEquals(1, task.status);
		assertEquals(task.filePath, shadowOf(list).getNextStartedActivity().getData().getPath());
		assertEquals(3, sdk.notifyStatus("com.example.lianliankan", 3));
		install("com.example.lianliankan", 3);
		assertEquals(0, sdk.notifyStatus("com.example.lianliankan", 3));
		install("com.example.weather", 11);
		assertEquals(2, sdk.notifyStatus("com.example.weather", 12));
	}

	@Test
	public void pageDataKeepsUntilItExpiresAndOpenDetailShowsTheDetailPage() throws Exception {
		HtmlAppListActivity list = openList();
		AppSDK sdk = sdk(list);
		sdk.setData("tab", "hot", String.valueOf(System.currentTimeMillis() + 300));
		assertEquals("hot", sdk.getData("tab"));
		Thread.sleep(400);
		assertNull(sdk.getData("tab"));

		sdk.getListData();
		sdk.openDetail("1002", "天气通", "list");
		HtmlAppDetailActivity detail = Robolectric.buildActivity(HtmlAppDetailActivity.class,
				shadowOf(list).getNextStartedActivity()).setup().get();
		assertEquals("http://h5.appstore.example/2001/detail.html?appid=1002&from=list", lastUrl(detail));
		assertEquals("天气通", ((TextView) view(detail, "title")).getText().toString());
		sdk(detail).onDetailReady();
		shadowOf(getMainLooper()).idle();
		assertEquals(View.VISIBLE, view(detail, "webviewLayout").getVisibility());
	}

	@Test
	public void thePageHearsWhenTheNetworkGoesAndComes() {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE))
				.setNetworkType(TelephonyManager.NETWORK_TYPE_LTE);
		HtmlAppListActivity list = openList();
		sdk(list).onListReady();

		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(getMainLooper()).idle();
		assertEquals("javascript:WebJS.connectionChange('offline')", lastUrl(list));
		GuessTestSupport.network(ConnectivityManager.TYPE_MOBILE);
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(getMainLooper()).idle();
		assertEquals("javascript:WebJS.connectionChange('online')", lastUrl(list));
	}

	@Test
	public void theListScreenRunsEachUploadAtItsInterval() throws Exception {
		RecommendAPI.init(app, "YOUR_APP_ID", "www.app.example");
		RecommendSdkTest.idle(2000); // lets what earlier tests left queued run out, then forgets what it stored
		app.getSharedPreferences("recommend_pref", 0).edit().clear().commit();
		new File(RecommendPaths.getBaseDir(), "file/tj.rc").delete();
		install("com.example.weather", 11);
		String[] uploads = {"/api/appnamelist", "/api/uploadactionlog", "/api/uploadappinfo", "/api/notifyinfo"};
		int[] before = counts(uploads);
		HtmlAppListActivity list = openList();
		RecommendSdkTest.await(() -> uploaded(uploads[2], before[2], "\"pkgname\":\"com.example.weather\""));
		RecommendSdkTest.idle(1000);
		int[] sent = counts(uploads);
		assertTrue(IntStream.range(0, 4).allMatch(i -> sent[i] > before[i]));
		RecommendStub.Received log = stub.received(uploads[1]).get(sent[1] - 1);
		assertTrue(new String(log.body, StandardCharsets.ISO_8859_1) // the multipart body ends with its closing delimiter
				.endsWith(log.contentType.replaceAll(".*boundary=", "--") + "--\r\n"));
		assertEquals("com.example.lianliankan|com.example.weather|com.example.ledger", app.getSharedPreferences(
				"recommend_pref", 0).getString("s_apppkg_names", ""));

		openList();
		RecommendSdkTest.await(() -> stub.received(uploads[3]).size() == sent[3] + 1);
		RecommendSdkTest.idle(1000);
		assertArrayEquals(Arrays.copyOf(sent, 3), Arrays.copyOf(counts(uploads), 3));
		sdk(list).notifyRealTimeAction("banner", "3");
		RecommendSdkTest.await(() -> uploaded(uploads[1], sent[1], "\"action\":\"banner\",\"value\":\"3\""));
	}

	private int[] counts(String[] paths) {
		return Arrays.stream(paths).mapToInt(p -> stub.received(p).size()).toArray();
	}

	/** Whether an upload received since the first skip ones holds the text in its gzip JSON part. */
	private boolean uploaded(String path, int skip, String text) {
		return stub.received(path).stream().skip(skip).anyMatch(r -> unpack(r.body).contains(text));
	}

	private static String unpack(byte[] body) {
		int at = 0;
		while (body[at] != 0x1f || body[at + 1] != (byte) 0x8b) {
			at++;
		}
		try {
			return new String(new GZIPInputStream(new ByteArrayInputStream(body, at, body.length - at)).readAllBytes(),
					StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	private HtmlAppListActivity openList() {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		RecommendLauncher.launchRecommend(host);
		Intent intent = shadowOf(host).getNextStartedActivity();
		assertEquals(HtmlAppListActivity.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(HtmlAppListActivity.class, intent).setup().get();
	}

	private void install(String pkg, int versionCode) {
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.versionCode = versionCode;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(app.getPackageManager()).installPackage(info);
	}

	private static AppSDK sdk(HtmlBaseActivity page) {
		return (AppSDK) shadowOf(page.getWebView()).getJavascriptInterface("AppSDK");
	}

	private static String lastUrl(HtmlBaseActivity page) {
		return shadowOf(page.getWebView()).getLastLoadedUrl();
	}

	private View view(Activity activity, String name) {
		return activity.findViewById(RecommendHelper.getIdResId(app, name));
	}
}
