package com.quararex.guess;

import static com.quararex.guess.GuessTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.telephony.SmsManager;

import com.quararex.auth.ConfigStore;
import com.quararex.stubs.PassportStub;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

@RunWith(RobolectricTestRunner.class)
public class WoaServiceTest {

	@Test
	public void startedServiceSignsInByTextRegistersTheTicketAndStops() {
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams(); // the default SmsManager outlives a test
		GuessTestSupport.start("woa-device");
		final Application app = RuntimeEnvironment.getApplication();
		assertNull(ConfigStore.getSessionInfo(app));
		Intent started = shadowOf(app).getNextStartedService();
		while (!started.getComponent().getClassName().equals(WOAService.class.getName())) {
			started = shadowOf(app).getNextStartedService();
		}
		final WOAService service = Robolectric.buildService(WOAService.class, started).create().startCommand(0, 1).get();

		final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		waitFor(() -> sms.getLastSentTextMessageParams() != null);
		TextSmsParams text = sms.getLastSentTextMessageParams();
		sms.clearLastSentTextMessageParams();
		assertEquals(ConfigStore.getKeyProvider(app).getPrimary(), text.getText());
		PassportStub.INSTANCE.receiveSms("13800000000", text.getDestinationAddress(), text.getText());

		waitFor(() -> shadowOf(service).isStoppedBySelf() && ConfigStore.getSessionInfo(app) != null);
		Map<String, String> woa = GuessTestSupport.last("account/woa");
		AccountStore account = AccountStore.loadAccount(app);
		assertEquals(String.valueOf(account.userId), woa.get("access_user_id"));
		assertTrue(woa.get("code").endsWith("|" + text.getText()));
		assertTrue(ConfigStore.getSessionInfo(app).getKey().startsWith("s"));
	}
}
