package com.quararex.login.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.quararex.auth.ConfigStore;
import com.quararex.auth.KeyProvider;
import com.quararex.auth.Logger;
import com.quararex.auth.RsaEncryptor;
import com.quararex.auth.SecretKeys;
import com.quararex.auth.SessionInfo;
import com.quararex.guess.GuessTestSupport;
import com.quararex.sdk.callback.ApiCallback;
import com.quararex.sdk.callback.ProgressCallback;
import com.quararex.sdk.callback.UpdateCallback;
import com.quararex.stubs.PassportStub;
import com.quararex.stubs.StubServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

@RunWith(RobolectricTestRunner.class)
public class OpenApiTest {

	private Context context;

	/** What the SDK last called back: code, message, data, extra (or list). */
	private static class Result implements ApiCallback, UpdateCallback, ProgressCallback {
		Integer code;
		String message;
		String data;
		String extra;
		String[] list;

		public void onSuccess(int code, String message, String data) {
			set(code, message, data, null);
		}

		public void onSuccessList(int code, String message, String guid, String[] list) {
			this.list = list;
			set(code, message, guid, null);
		}

		public void onFailure(int code, String message, String guid, String extra) {
			set(code, message, guid, extra);
		}

		public void onError(int code, String message, String guid, String extra) {
			set(code, message, guid, extra);
		}

		public void onComplete(int code, String message, String name, String extra) {
			set(code, message, name, extra);
		}

		public void onResult(int code, String message, String data, String extra) {
			set(code, message, data, extra);
		}

		private synchronized void set(int code, String message, String data, String extra) {
			this.code = code;
			this.message = message;
			this.data = data;
			this.extra = extra;
		}
	}

	@Before
	public void setUp() throws Exception {
		StubServer.start();
		shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams(); // the default SmsManager outlives a test
		context = RuntimeEnvironment.getApplication();
		GuessTestSupport.network(ConnectivityManager.TYPE_WIFI);
		OpenApi.init(context);
		GuessTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ConfigStore.getValue(context, "conf_configVersion") != null;
			}
		});
	}

	@After
	public void tearDown() {
		PassportStub.INSTANCE.challenge = 0;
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

		Logger.enabled = true; // the SDK's log switch (meta-data woa_key_showlog), off again at the next init
		Result ok = login("login-user", "secret2");
		assertEquals(0, ok.code.intValue());
		assertNotNull(PassportStub.INSTANCE.proxyTicket(ok.data));
		assertEquals("login-user", context.getSharedPreferences("woa_session", Context.MODE_PRIVATE).getString("tempt", null));
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			assertFalse(item.msg, String.valueOf(item.msg).contains("SESSIONKEY"));
		}

		Result wrong = login("login-user", "wrong");
		assertEquals(-10801001, wrong.code.intValue());
		assertEquals(OpenApi.getErrorMessage(-10801001), wrong.message);
		assertNull(wrong.data);
	}

	@Test
	public void loginFeedBackStoresTheSessionThatFastLoginSignsInWith() throws Exception {
		register("feedback-user", "secret3");
		String proxyTicket = PassportStub.INSTANCE.proxyTicket(login("feedback-user", "secret3").data);

		OpenApi.loginFeedBack(context, true, 0, proxyTicket);
		GuessTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ConfigStore.getSessionInfo(context) != null;
			}
		});
		SessionInfo session = ConfigStore.getSessionInfo(context);
		assertTrue(session.getKey().startsWith("s"));
		assertEquals(32, session.getValue().length());

		Result fast = new Result();
		OpenApi.login(fast, false, 3, false, false, context, null);
		assertEquals(0, awaitResult(fast).code.intValue());
		assertNotNull(PassportStub.INSTANCE.proxyTicket(fast.extra));
		assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
	}

	@Test
	public void fastLoginTextsTheDeviceGuidToThePassport() throws Exception {
		Result fast = new Result();
		OpenApi.login(fast, false, 3, false, false, context, null);
		TextSmsParams sms = awaitSms();
		assertEquals(PassportStub.INSTANCE.smsNumber, sms.getDestinationAddress());
		assertEquals(ConfigStore.getKeyProvider(context).getPrimary(), sms.getText());

		PassportStub.INSTANCE.receiveSms("13800000000", sms.getDestinationAddress(), sms.getText());
		assertEquals(0, awaitResult(fast).code.intValue());
		assertNotNull(PassportStub.INSTANCE.proxyTicket(fast.extra));
	}

	@Test
	public void fastLoginFallsBackToThePhoneNumberAndTheSmsCode() throws Exception {
		Result fast = new Result();
		OpenApi.login(fast, true, 3, true, true, context, null);
		awaitSms().getSentIntent().send(context, SmsManager.RESULT_ERROR_NO_SERVICE, null);

		AlertDialog phone = awaitDialog(101);
		click(phone, DialogInterface.BUTTON_POSITIVE);
		AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请输入手机号码", shadowOf(empty).getMessage());
		click(empty, DialogInterface.BUTTON_POSITIVE);
		phone = awaitDialog(101);
		((Spinner) phone.findViewById(102)).setSelection(4);
		((EditText) phone.findViewById(101)).setText("51234567");
		click(phone, DialogInterface.BUTTON_POSITIVE);

		AlertDialog code = awaitDialog(111);
		((EditText) code.findViewById(111)).setText(PassportStub.INSTANCE.smsCode("852-51234567"));
		click(code, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, awaitResult(fast).code.intValue());
		assertEquals("852-51234567", fast.data);
		assertNotNull(PassportStub.INSTANCE.proxyTicket(fast.extra));
	}

	@Test
	public void withoutUiTheCallbackGetsTheChallenge() throws Exception {
		Result asked = challenge("no-ui-user", 6, false);
		assertEquals(-10801032, asked.code.intValue());
		assertTrue(asked.extra.startsWith("http://passport.auth.example/"));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void captchaDialogShowsTheImageAndSendsTheTypedCode() throws Exception {
		Result asked = challenge("captcha-user", 6, true);
		assertEquals(-10801032, asked.code.intValue());
		AlertDialog captcha = awaitDialog(20);
		assertEquals("请输入验证码", shadowOf(captcha).getTitle());
		ImageView image = (ImageView) captcha.findViewById(10);
		assertEquals(60, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

		click(captcha, DialogInterface.BUTTON_POSITIVE);
		AlertDialog empty = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("请输入验证码", shadowOf(empty).getMessage());
		click(empty, DialogInterface.BUTTON_POSITIVE);
		captcha = awaitDialog(20);
		((EditText) captcha.findViewById(20)).setText(PassportStub.INSTANCE.expectedAnswer(asked.data));
		Result done = clickAndAwait(asked, captcha, DialogInterface.BUTTON_POSITIVE);
		assertEquals(0, done.code.intValue());
		assertNotNull(PassportStub.INSTANCE.proxyTicket(done.data));
	}

	@Test
	public void securityCardDialogSendsTheCellsOfTheAskedPositions() throws Exception {
		Result asked = challenge("card-user", 3, true);
		assertEquals(-10801030, asked.code.intValue());
		AlertDialog card = awaitDialog(10);
		assertTrue(texts(card.getWindow().getDecorView()).containsAll(Arrays.asList(asked.list)));
		for (int i = 0; i < 3; i++) {
			((EditText) card.findViewById(10 + i)).setText(PassportStub.INSTANCE.cardCell(asked.list[i]));
		}
		assertEquals(0, clickAndAwait(asked, card, DialogInterface.BUTTON_POSITIVE).code.intValue());
	}

	@Test
	public void eKeyDialogSendsTheDynamicPassword() throws Exception {
		for (int state : new int[] { 2, 1 }) {
			Result asked = challenge("ekey-user" + state, state, true);
			AlertDialog ekey = awaitDialog(10);
			String password = PassportStub.INSTANCE.expectedAnswer(asked.data);
			if (state == 2) {
				assertEquals(-10801020, asked.code.intValue());
				assertTrue(texts(ekey.getWindow().getDecorView()).contains("挑战码:" + asked.extra));
				((EditText) ekey.findViewById(10)).setText(password);
			} else {
				assertEquals(-10801010, asked.code.intValue());
				for (int i = 0; i < password.length(); i++) {
					((EditText) ekey.findViewById(10 + i)).setText(password.substring(i, i + 1));
				}
			}
			assertEquals(0, clickAndAwait(asked, ekey, DialogInterface.BUTTON_POSITIVE).code.intValue());
		}
	}

	@Test
	public void cancelEndsEachChallengeWithTheCancelCode() throws Exception {
		for (int state : new int[] { 6, 3, 1 }) {
			Result asked = challenge("cancel-user" + state, state, true);
			Result cancelled = clickAndAwait(asked, awaitDialog(state == 6 ? 20 : 10), DialogInterface.BUTTON_NEGATIVE);
			assertEquals(-10801017, cancelled.code.intValue());
			assertEquals(OpenApi.getErrorMessage(-10801017), cancelled.message);
		}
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

	/** Signs a new user in while the stand-in asks the given AuthenState. */
	private Result challenge(String name, int state, boolean needUI) throws Exception {
		register(name, "secret");
		PassportStub.INSTANCE.challenge = state;
		Result result = new Result();
		OpenApi.loginByUserId(result, name, "secret", false, needUI, context, null);
		return awaitResult(result);
	}

	private Result login(String name, String password) throws Exception {
		final Result result = new Result();
		OpenApi.loginByUserId(result, name, password, false, false, context, null);
		return awaitResult(result);
	}

	private static Result awaitResult(final Result result) throws Exception {
		GuessTestSupport.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				synchronized (result) {
					return result.code != null;
				}
			}
		});
		return result;
	}

	private static Result clickAndAwait(Result result, AlertDialog dialog, int button) throws Exception {
		synchronized (result) {
			result.code = null;
		}
		click(dialog, button);
		return awaitResult(result);
	}

	private static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The dialog on top once it shows the view of that id. */
	private static AlertDialog awaitDialog(final int viewId) throws Exception {
		GuessTestSupport.waitFor(() -> {
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			return dialog != null && dialog.isShowing() && dialog.findViewById(viewId) != null;
		});
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static TextSmsParams awaitSms() throws Exception {
		final ShadowSmsManager sms = shadowOf(SmsManager.getDefault());
		GuessTestSupport.waitFor(() -> sms.getLastSentTextMessageParams() != null);
		return sms.getLastSentTextMessageParams();
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
		}
		return texts;
	}
}
