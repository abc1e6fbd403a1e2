package com.quararex.guess.network;

import com.google.api.client.util.Key;

/**
 * What a sign-in returns: the WOA answer, the account and the server's clock (unix seconds).
 */
public class LoginData extends WOAData {

	@Key("current_time")
	public long currentTime;

}
