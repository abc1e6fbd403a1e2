package com.quararex.guess.game.provider;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.database.Cursor;

import com.quararex.guess.GuessTestSupport;
import com.quararex.guess.util.StorageUtils;
import com.quararex.stubs.GameStub;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GuessCacheTest {

	@Test
	public void fewerThanThreeLeftFetchesTheNextQuestionsEachHandedOutOnce() throws Exception {
		GuessTestSupport.start("device-2");
		Application app = RuntimeEnvironment.getApplication();
		while (shadowOf(app).getNextStartedService() != null) {
		}
		GameStub.INSTANCE.pictures.remove("g3.png");

		assertEquals(0, NextGuessHelper.getNextGuessId(app));
		runService(app);
		Cursor c = app.getContentResolver().query(CacheContract.CONTENT_URI, new String[] {"guess_id", "url", "status"},
				null, null, "guess_id");
		StringBuilder rows = new StringBuilder();
		while (c.moveToNext()) {
			rows.append(c.getLong(0)).append(':').append(c.getInt(2)).append(' ');
			File file = new File(StorageUtils.getLocalPath(app, c.getString(1)));
			if (c.getInt(2) == 1) {
				assertArrayEquals(GameStub.INSTANCE.pictures.get("g" + c.getLong(0) + ".png"), Files.readAllBytes(file.toPath()));
			} else {
				assertFalse(file.exists());
			}
		}
		c.close();
		assertEquals("1:1 2:1 3:3 4:1 ", rows.toString());

		assertEquals(1, NextGuessHelper.getNextGuessId(app));
		assertNull(shadowOf(app).getNextStartedService());
		GameStub game = GameStub.INSTANCE;
		game.guesses.put(5L, new JSONObject(game.guesses.get(1L).toString()).put("guess_id", 5).put("pic", "g5.png"));
		game.pictures.put("g5.png", game.pictures.get("g1.png"));
		assertEquals(2, NextGuessHelper.getNextGuessId(app));
		runService(app);
		assertEquals(4, NextGuessHelper.getNextGuessId(app));
		assertEquals(5, NextGuessHelper.getNextGuessId(app));
		assertEquals(0, NextGuessHelper.getNextGuessId(app));
		assertEquals(4, app.getContentResolver().delete(CacheContract.CONTENT_URI, "status=2", null));
	}

	/** Runs the service NextGuessHelper started. */
	private static void runService(Application app) {
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(GuessCacheService.class.getName(), intent.getComponent().getClassName());
		Robolectric.buildIntentService(GuessCacheService.class, intent).create().handleIntent();
	}
}
