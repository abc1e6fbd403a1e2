package com.quararex.guess;

import static com.quararex.guess.GuessTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.quararex.guess.network.User;
import com.quararex.stubs.AnalyticsStub;
import com.quararex.stubs.GameStub;
import com.quararex.stubs.StubServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@After
	public void serverUp() {
		StubServer.setDown("api.example", false);
	}

	@Test
	public void startSignsTheDeviceInAndOpensTheMainTabs() throws Exception {
		final int reports = AnalyticsStub.INSTANCE.received.size();
		GuessMainActivity main = GuessTestSupport.start("device-1");

		Map<String, String> regist = GameStub.INSTANCE.received.get(0);
		assertEquals("account/regist", regist.get("path"));
		assertEquals("device-1", regist.get("device_id"));
		assertEquals("1.0", regist.get("version"));
		AccountStore account = AccountStore.loadAccount(main);
		User user = main.mApp.user;
		assertEquals(user.userId, account.userId);
		assertEquals(GameStub.INSTANCE.users.get(user.userId).getString("access_token"), account.accessToken);

		assertEquals("npwc", main.tabHost.getCurrentTabTag());
		assertTrue(fragment(main, "npwc") instanceof EntryFragment);
		for (String tag : new String[] {"timeline", "hot", "npwc", "message", "me"}) {
			main.findViewById(R.id.tab_widget).findViewWithTag(tag).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals(tag, main.tabHost.getCurrentTabTag());
			assertTrue(tag, fragment(main, tag).isVisible());
		}
		// after a rotation the tabs show their screens again
		GuessMainActivity rotated = GuessTestSupport.recreate(main);
		rotated.findViewById(R.id.tab_widget).findViewWithTag("message").performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(fragment(rotated, "message").isVisible());

		// side jobs: the start reported, the app's service started, message checks and update check
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return AnalyticsStub.INSTANCE.received.size() > reports;
			}
		});
		List<String> services = new ArrayList<String>();
		Application app = RuntimeEnvironment.getApplication();
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			services.add(i.getComponent().getShortClassName());
		}
		assertTrue(services.toString(), services.contains(".WOAService"));
		assertNotNull(GuessTestSupport.alarm(app, "SERVICE_MESSAGE"));
		assertNotNull(GuessTestSupport.alarm(app, "SERVICE_DAILY_ACTIVITY"));

		GameStub.INSTANCE.version.put("android", 2);
		GuessMainActivity again = Robolectric.buildActivity(GuessMainActivity.class).setup().get();
		waitFor(shown(again, "UpdateDialog"));
		Dialog update = ShadowDialog.getLatestDialog();
		assertEquals("修正了一些问题", ((TextView) update.findViewById(R.id.text)).getText().toString());
		assertTrue(update.findViewById(R.id.btn_left).isShown());
	}

	@Test
	public void unreachableServerOffersRetryAndOldVersionMustUpdate() {
		GuessTestSupport.start("device-2");
		StubServer.setDown("api.example", true);
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(shown(welcome, "RetryDialog"));
		Dialog retry = ShadowDialog.getLatestDialog();
		TextView again = (TextView) retry.findViewById(R.id.btn_left);
		assertEquals("重试", again.getText().toString());
		assertTrue(again.isShown());
		StubServer.setDown("api.example", false);
		again.performClick();
		assertNotNull(GuessTestSupport.next(welcome, GuessMainActivity.class));

		StubServer.setDown("api.example", true);
		welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(shown(welcome, "RetryDialog"));
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_middle).performClick();
		assertTrue(welcome.isFinishing());
		StubServer.setDown("api.example", false);

		GameStub.INSTANCE.minVersion = "2.0";
		welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		waitFor(shown(welcome, "ForceUpgradeDialog"));
		assertEquals("当前版本已不再支持，请升级到 2.0 或更新的版本",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(welcome.isFinishing());
		assertNotNull(fragment(GuessTestSupport.recreate(welcome), "ForceUpgradeDialog"));
	}

	private static Fragment fragment(FragmentActivity activity, String tag) {
		return activity.getSupportFragmentManager().findFragmentByTag(tag);
	}

	private static Callable<Boolean> shown(final FragmentActivity activity, final String tag) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return fragment(activity, tag) != null;
			}
		};
	}
}
