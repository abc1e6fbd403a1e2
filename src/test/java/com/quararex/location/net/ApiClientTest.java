package com.quararex.location.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.quararex.location.config.LocationConfig;
import com.quararex.stubs.LocationStub;
import com.quararex.stubs.StubServer;

import java.util.Map;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

	@Test
	public void syncConfigSendsTheLogAndAppliesTheAnsweredSchedule() throws Exception {
		StubServer.start();
		Context context = RuntimeEnvironment.getApplication();
		LocationConfig config = LocationConfig.getInstance(context);
		int before = LocationStub.INSTANCE.received.size();

		assertTrue(ApiClient.getInstance(context).syncConfig("lat=31.2,lng=121.5", false));

		Map<String, String> sent = LocationStub.INSTANCE.received.get(before);
		assertEquals("lat=31.2,lng=121.5", sent.get("data"));
		assertEquals("loclogapi", sent.get("do"));
		assertEquals(config.appKey, sent.get("appKey"));
		assertEquals(DigestUtils.md5Hex(config.appKey + "guess-app-secret"), sent.get("token"));
		assertEquals(600 * 1000L, config.intervalMillis);
		assertEquals(8, config.startHour);
		assertEquals(22, config.endHour);
		assertTrue(config.networkEnabled);
		assertFalse(config.gpsEnabled);
	}
}
