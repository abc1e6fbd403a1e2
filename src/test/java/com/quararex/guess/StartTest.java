package com.quararex.guess;

import static org.junit.Assert.assertNotNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startSignsTheDeviceInAndOpensTheMainTabs() {
		GuessMainActivity main = GuessTestSupport.start("device-1");
		assertNotNull(main);
	}
}
