package com.quararex.guess.network;

import com.google.api.client.util.Key;

public class Login {

	@Key("user_id")
	public long userId;

	@Key("access_token")
	public String accessToken;

	@Key("device_token")
	public String deviceToken;

}
