package com.quararex.guess.hot;

import static com.quararex.guess.GuessTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.TextView;

import com.quararex.guess.GuessMainActivity;
import com.quararex.guess.GuessTestSupport;
import com.quararex.guess.R;
import com.quararex.guess.game.GuessActivity;
import com.quararex.guess.game.ShopActivity;
import com.quararex.stubs.GameStub;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HotTest {

	private static final String HOME = "http://api.webapp.example/hot/";

	@Test
	public void hotTabLoadsTheHotPageAndWebActivityGoesBackThroughItsHistory() throws Exception {
		GuessMainActivity main = GuessTestSupport.start("device-1");
		WebFragment hot = hotTab(main);
		ShadowWebView web = shadowOf(hot.mWeb);
		assertEquals(HOME, web.getLastLoadedUrl());
		assertTrue(web.getJavascriptInterface("JSInterface") instanceof JSInterface);
		assertTrue(hot.mWeb.getSettings().getJavaScriptEnabled());
		assertEquals(WebSettings.LOAD_NO_CACHE, hot.mWeb.getSettings().getCacheMode());
		web.getWebViewClient().onPageFinished(hot.mWeb, HOME);
		assertEquals(View.GONE, hot.mProgress.getVisibility());
		hot.getView().findViewById(R.id.btn_refresh).performClick();
		main.findViewById(R.id.tab_widget).findViewWithTag("hot").performClick();
		assertEquals(2, web.getReloadInvocations());

		// the page's link to a guess opens it in WebActivity; a link there and back again
		Matcher link = Pattern.compile("gotoWebWithUrl\\('([^']*)'\\)").matcher(hotPage(bridge(hot)));
		assertTrue(link.find());
		bridge(hot).gotoWebWithUrl(link.group(1));
		WebActivity activity = GuessTestSupport.next(main, WebActivity.class);
		WebFragment fragment = (WebFragment) activity.getSupportFragmentManager().findFragmentByTag("WebFragment");
		ShadowWebView other = shadowOf(fragment.mWeb);
		assertEquals(link.group(1), other.getLastLoadedUrl());
		assertTrue(page(link.group(1)).contains("href=\"/hot/\""));
		other.pushEntryToHistory(link.group(1));
		assertTrue(other.getWebViewClient().shouldOverrideUrlLoading(fragment.mWeb, HOME));
		assertEquals(HOME, other.getLastLoadedUrl());
		// an outside page opens in the browser, away from the bridge
		other.getWebViewClient().shouldOverrideUrlLoading(fragment.mWeb, "http://outside.example/");
		assertEquals(HOME, other.getLastLoadedUrl());
		assertEquals("http://outside.example/", shadowOf(activity).getNextStartedActivity().getDataString());
		other.pushEntryToHistory(HOME);
		bridge(fragment).onBack();
		assertEquals(link.group(1), fragment.mWeb.getOriginalUrl());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theBridgeOpensGamesShopAndPagesAndAnswersThePage() throws Exception {
		GuessMainActivity main = GuessTestSupport.start("device-1");
		JSInterface bridge = bridge(hotTab(main));
		GameStub.INSTANCE.rounds.put("1/1", new JSONObject().put("left_count", 2).put("pass", 0));
		String page = hotPage(bridge);

		Matcher guess = Pattern.compile("startNormalGameWithGuess\\((\\d+), '([^']*)'\\)").matcher(page);
		assertTrue(guess.find());
		bridge.startNormalGameWithGuess(Long.parseLong(guess.group(1)), guess.group(2));
		GuessTestSupport.next(main, GuessActivity.class);
		final String id = guess.group(1);
		waitFor(() -> {
			for (Map<String, String> r : GameStub.INSTANCE.received) {
				if ("guesses/next".equals(r.get("path")) && id.equals(r.get("guess_id"))) {
					return true;
				}
			}
			return false;
		});

		Matcher episode = Pattern.compile("data-episode='([^']*)'").matcher(page);
		assertTrue(episode.find());
		bridge.startEpisodeGameWithEpisode(episode.group(1));
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("EpisodeIntroduceDialog") != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("水果关", ((TextView) dialog.findViewById(R.id.text_title)).getText().toString());
		assertEquals("剩余次数：2", ((TextView) dialog.findViewById(R.id.text_left_count)).getText().toString());
		dialog.findViewById(R.id.btn_left).performClick();
		Intent game = shadowOf(main).getNextStartedActivity();
		assertEquals(2, game.getIntExtra("PARAM_GAME_MODE", 0));
		assertEquals(1, game.getLongExtra("episode_id", 0));
		bridge.startEpisodeGameWithEpisode("{\"episode_id\": ");
		bridge.startEpisodeGameWithEpisode("");
		waitFor(() -> true);
		assertEquals("输入参数为空", ShadowToast.getTextOfLatestToast());
		assertNull(main.getSupportFragmentManager().findFragmentByTag("EpisodeIntroduceDialog"));
		assertNull(shadowOf(main).getNextStartedActivity());

		bridge.gotoGame();
		game = shadowOf(main).getNextStartedActivity();
		assertEquals(GuessActivity.class.getName(), game.getComponent().getClassName());
		assertFalse(game.hasExtra("PARAM_GUESS_ID"));
		bridge.gotoShop();
		assertEquals(ShopActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		bridge.gotoWebWithUrl("");
		assertNull(shadowOf(main).getNextStartedActivity());

		assertEquals("token-1", bridge.getAccessToken());
		assertEquals("1", bridge.getAccessUserId());
		assertEquals(1, bridge.getAppVersionCode());
		assertEquals("1.0", bridge.getAppVersionName());
		assertEquals("file:///android_asset/web/hot.html", bridge.loadUrl());
		bridge.saveUrl(HOME);
		assertEquals("更换网址成功!", ShadowToast.getTextOfLatestToast());
		assertEquals(HOME, bridge.loadUrl());
		bridge.toast("答对了");
		assertEquals("答对了", ShadowToast.getTextOfLatestToast());
		bridge.onBack();
		assertTrue(main.isFinishing());
	}

	private static WebFragment hotTab(GuessMainActivity main) {
		main.findViewById(R.id.tab_widget).findViewWithTag("hot").performClick();
		waitFor(() -> true);
		return (WebFragment) main.getSupportFragmentManager().findFragmentByTag("hot");
	}

	private static JSInterface bridge(WebFragment fragment) {
		return (JSInterface) shadowOf(fragment.mWeb).getJavascriptInterface("JSInterface");
	}

	/** The hot page as its script loads it again for the user the bridge names. */
	private static String hotPage(JSInterface bridge) throws Exception {
		return page(HOME + "?access_user_id=" + bridge.getAccessUserId() + "&access_token=" + bridge.getAccessToken());
	}

	/** The page at the URL, as the WebView gets it. */
	private static String page(String url) throws Exception {
		InputStream in = new URL(url).openStream();
		try {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}
}
