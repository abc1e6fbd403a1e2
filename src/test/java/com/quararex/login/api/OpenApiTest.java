package com.quararex.login.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo.DetailedState;
import android.net.NetworkInfo.State;
import android.os.Looper;

import com.quararex.auth.ConfigStore;
import com.quararex.auth.KeyProvider;
import com.quararex.auth.RsaEncryptor;
import com.quararex.auth.SecretKeys;
import com.quararex.auth.SessionInfo;
import com.quararex.sdk.callback.ApiCallback;
import com.quararex.sdk.callback.UpdateCallback;
import com.quararex.stubs.PassportStub;
import com.quararex.stubs.StubServer;

import java.util.concurrent.Callable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class OpenApiTest {

	private Context context;

	/** What the SDK last called back: code, message, data. */
	private static class Result implements ApiCallback, UpdateCallback {
		Integer code;
		String message;
		String data;

		public void onSuccess(int code, String message, String data) {
			set(code, message, data);
		}

		public void onSuccessList(int code, String message, String guid, String[] list) {
			set(code, message, guid);
		}

		public void onFailure(int code, String message, String guid, String extra) {
			set(code, message, guid);
		}

		public void onError(int code, String message, String guid, String extra) {
			set(code, message, guid);
		}

		public void onComplete(int code, String message, String name, String extra) {
			set(code, message, name);
		}

		private synchronized void set(int code, String message, String data) {
			this.code = code;
			this.message = message;
			this.data = data;
		}
	}

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		context = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, State.CONNECTED));
		OpenApi.init(context);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ConfigStore.getValue(context, "conf_configVersion") != null;
			}
		});
	}

	@Test
	public void initFetchesTheGuidAndTheConfig() {
		KeyProvider guid = ConfigStore.getKeyProvider(context);
		assertNotNull(guid);
		assertEquals(8, guid.getSecondary().length());
		assertEquals("1", ConfigStore.getValue(context, "conf_configVersion"));
		assertEquals("1", RsaEncryptor.getVersion());
	}

	@Test
	public void verifyAccountRegistersANewNameAndRefusesATakenOne() throws Exception {
		assertEquals(0, register("reg-user", "secret1").code.intValue());

		Result taken = register("reg-user", "other");
		assertEquals(-10801011, taken.code.intValue());
		assertEquals("该账号已被注册", taken.message);
	}

	@Test
	public void loginByUserIdSignsInAndRefusesAWrongPassword() throws Exception {
		register("login-user", "secret2");

		Result ok = login("login-user", "secret2");
		assertEquals(0, ok.code.intValue());
		assertNotNull(PassportStub.INSTANCE.proxyTicket(ok.data));

		Result wrong = login("login-user", "wrong");
		assertEquals(-10801001, wrong.code.intValue());
		assertEquals(OpenApi.getErrorMessage(-10801001), wrong.message);
		assertNull(wrong.data);
	}

	@Test
	public void loginFeedBackStoresTheSession() throws Exception {
		register("feedback-user", "secret3");
		String proxyTicket = PassportStub.INSTANCE.proxyTicket(login("feedback-user", "secret3").data);

		OpenApi.loginFeedBack(context, true, 0, proxyTicket);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return ConfigStore.getSessionInfo(context) != null;
			}
		});
		SessionInfo session = ConfigStore.getSessionInfo(context);
		assertTrue(session.getKey().startsWith("s"));
		assertEquals(32, session.getValue().length());
	}

	@Test
	public void loginAnswersAreReadByCaseInsensitiveKey() {
		String answer = "AuthenState=3^$^ECardPos=A1|C2|F3^$^sndaid=42";
		assertEquals("3", SecretKeys.getParamValue(answer, "authenstate", "^$^"));
		assertEquals("A1|C2|F3", SecretKeys.getParamValue(answer, "ECardPos", "^$^"));
		assertEquals("42", SecretKeys.getParamValue(answer, "SndaID", "^$^"));
		assertEquals("ok", SecretKeys.getParamValue("{\"resultMsg\":\"RetValue=ok\"}", "RetValue", "^$^"));
		assertNull(SecretKeys.getParamValue(answer, "GUID", "^$^"));
	}

	private Result register(String name, String password) throws Exception {
		final Result result = new Result();
		OpenApi.verifyAccount(result, name, password, context, null);
		return awaitResult(result);
	}

	private Result login(String name, String password) throws Exception {
		final Result result = new Result();
		OpenApi.loginByUserId(result, name, password, false, false, context, null);
		return awaitResult(result);
	}

	private static Result awaitResult(final Result result) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				synchronized (result) {
					return result.code != null;
				}
			}
		});
		return result;
	}

	private static void await(Callable<Boolean> done) throws Exception {
		long deadline = System.currentTimeMillis() + 15000;
		while (!done.call()) {
			assertTrue("timed out", System.currentTimeMillis() < deadline);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
	}
}
