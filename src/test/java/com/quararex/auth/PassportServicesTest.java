package com.quararex.auth;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.quararex.guess.GuessTestSupport;
import com.quararex.stubs.PassportStub;
import com.quararex.stubs.StubServer;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The SDK's calls besides sign-in: the status handshake, event collection, log reports. */
@RunWith(RobolectricTestRunner.class)
public class PassportServicesTest {

	private Context context;

	@Before
	public void setUp() {
		StubServer.start();
		context = RuntimeEnvironment.getApplication();
		GuessTestSupport.network(ConnectivityManager.TYPE_WIFI);
	}

	@Test
	public void statusHandshakeStoresTheCommandDataAndTheTimestamp() throws Exception {
		// another app with the SDK answers each status with its own
		context.registerReceiver(new BroadcastReceiver() {
			public void onReceive(Context c, Intent status) {
				int command = status.getIntExtra("key_command", -1);
				c.sendBroadcast(new Intent("woa_app_status").putExtra("key_command", command)
						.putExtra("key_data", command == 1 ? "data for " + status.getStringExtra("key_data") : "peer-token|1234"));
			}
		}, new IntentFilter("woa_login_status"));

		new WoaStatusSender(context).sendStatus(1, "query");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("data for query", ConfigStore.getValue(context, "commandData"));

		new WoaStatusSender(context).sendStatus(3, "query");
		shadowOf(Looper.getMainLooper()).idle();
		SharedPreferences stored = context.getSharedPreferences("woa_config", Context.MODE_PRIVATE);
		assertEquals("peer-token", stored.getString("timestamp_token", null));
		assertEquals(1234L, stored.getLong("timestamp", 0));

		// asked twice in a row, the same sender follows each status with its delayed broadcast
		WoaStatusSender twice = new WoaStatusSender(context);
		twice.sendStatus(5, "again");
		twice.sendStatus(5, "again");
		Thread.sleep(3000);
		int delayed = 0;
		for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
			delayed += "woa_app_status".equals(sent.getAction()) && !sent.hasExtra("key_command") ? 1 : 0;
		}
		assertEquals(2, delayed);
	}

	@Test
	public void collectedEventsAreSentInABatchWithTheHeader() throws Exception {
		PassportFacade.setChannel("store-a");
		PassportFacade.setSubChannel("banner");
		PassportFacade.initWithKeys(context, "start", "home");
		PassportFacade.init(context);
		final String[] batch = new String[1];
		GuessTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (String sent : PassportStub.INSTANCE.events) {
					batch[0] = sent.contains("\"home\"") ? sent : batch[0];
				}
				return batch[0] != null;
			}
		});
		JSONObject json = new JSONObject(batch[0]);
		JSONObject header = json.getJSONObject("27");
		assertEquals("guess-app", header.getString("1"));
		assertEquals("store-a", header.getString("2"));
		assertEquals("banner", header.getString("5"));
		JSONObject event = json.getJSONObject("28").getJSONArray("18").getJSONObject(0);
		assertEquals("start", event.getString("19"));
		assertEquals(1, event.getInt("21"));
	}

	@Test
	public void reportsAreUploadedAsLogLinesWhenFlushed() throws Exception {
		ReportSender.sendReport(context, new LogEntry(context, 50, "130", 424242L, -10801014, 7L, 1));
		ReportSender.sendReportForced(context, null);
		GuessTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (String line : PassportStub.INSTANCE.logLines) {
					if (line.matches("50\\|\\d+\\|guess-app\\|0\\|130\\|424242\\|-10801014\\|7\\|1\\|.*\\|2\\.3\\.13\\|.*")) {
						return true;
					}
				}
				return false;
			}
		});
	}
}
