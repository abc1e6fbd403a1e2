package com.quararex.guess.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quararex.guess.network.HttpResult.AnswerResult;
import com.quararex.guess.network.HttpResult.GuessDataResult;
import com.quararex.guess.network.HttpResult.LoginResult;
import com.quararex.stubs.GameStub;
import com.quararex.stubs.StubServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

	@Before
	public void setUp() {
		StubServer.start();
		GameStub.INSTANCE.reset();
	}

	@Test
	public void resultsAndErrorCodesAreParsedIntoTheirResultClasses() {
		GameStub.INSTANCE.minVersion = "1.2";
		LoginResult old = NetworkUtils.regist("device-9", "market", "1.1.5");
		assertFalse(HttpResult.isExecuteSuccess(old));
		assertEquals(104, old.result);
		assertTrue(old.errorMessage.contains("1.2"));

		LoginResult login = NetworkUtils.regist("device-9", "market", "1.2");
		assertTrue(HttpResult.isExecuteSuccess(login));
		long uid = login.data.login.userId;
		String token = login.data.login.accessToken;
		assertEquals(uid, login.data.user.userId);
		assertEquals("hint", login.data.user.properties.get(0).propertyId);
		assertTrue(login.data.currentTime > 0);

		AnswerResult wrong = NetworkUtils.answerGuess(uid, token, 1, "梨", 1, 0);
		assertEquals(1, wrong.data.reward.isRight);
		assertEquals(1, wrong.data.guess.tryCount);
		assertEquals("红色的", wrong.data.guess.hints.get(1));
		assertNull(wrong.data.guess.rightAnswer);
		AnswerResult right = NetworkUtils.answerGuess(uid, token, 1, "苹果", 2, 0);
		assertEquals(0, right.data.reward.isRight);
		assertEquals(3, right.data.reward.rewardGold);
		assertEquals(login.data.user.gold + 3, right.data.user.gold);
		assertEquals("苹果", right.data.guess.rightAnswer);
		AnswerResult again = NetworkUtils.answerGuess(uid, token, 1, "苹果", 3, 0);
		assertEquals(20001, again.result);
		assertNull(again.data);
		assertTrue(NetworkUtils.answerGuess(uid, token, 3, "150", 1, 0).data.reward.isRight < 0);
	}

	@Test
	public void downloadResourceSavesThePictureAndCallsGiveNullWhenTheServerIsDown() throws Exception {
		GuessDataResult detail = NetworkUtils.getGuessDetail(2, "token-2", 3);
		assertEquals(300, detail.data.guess.type);
		assertEquals("小米粒", detail.data.guess.createdBy.name);
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture");
		assertTrue(NetworkUtils.downloadResource(detail.data.guess.picUrl, file.getPath()));
		assertArrayEquals(GameStub.INSTANCE.pictures.get("g3.png"), Files.readAllBytes(file.toPath()));

		StubServer.setDown("api.example", true);
		try {
			assertNull(NetworkUtils.getGuessDetail(2, "token-2", 3));
			assertNull(NetworkUtils.answerGuess(2, "token-2", 3, "199", 1, 0));
			assertFalse(NetworkUtils.downloadResource(detail.data.guess.picUrl, file.getPath()));
			assertFalse(file.exists());
		} finally {
			StubServer.setDown("api.example", false);
		}
	}
}
