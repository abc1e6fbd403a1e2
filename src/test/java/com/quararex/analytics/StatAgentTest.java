package com.quararex.analytics;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.quararex.stubs.AnalyticsStub;
import com.quararex.stubs.StubServer;

import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatAgentTest {

	private static final String HOST = "stat.analytics.example";

	private static void start(Activity activity) throws InterruptedException {
		StatAgent agent = new StatAgent(activity);
		agent.startReporting();
		agent.reporter.join(15000);
	}

	@Test
	public void startIsReportedAndKeptWhileTheReceiverIsDown() throws Exception {
		StubServer.start();
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		int before = AnalyticsStub.INSTANCE.received.size();

		start(activity);
		assertEquals(before + 1, AnalyticsStub.INSTANCE.received.size());
		Map<String, String> sent = AnalyticsStub.INSTANCE.received.get(before);
		assertEquals("guess-app-key", sent.get("key"));
		assertEquals("official", sent.get("channel"));
		assertEquals("1.0", sent.get("version"));
		assertEquals(1, new JSONObject(sent.get("events")).getJSONArray("Onstarts").length());

		StubServer.setDown(HOST, true);
		try {
			start(activity);
		} finally {
			StubServer.setDown(HOST, false);
		}
		assertEquals(before + 1, AnalyticsStub.INSTANCE.received.size());

		start(activity);
		assertEquals(before + 2, AnalyticsStub.INSTANCE.received.size());
		sent = AnalyticsStub.INSTANCE.received.get(before + 1);
		assertEquals(2, new JSONObject(sent.get("events")).getJSONArray("Onstarts").length());
	}
}
