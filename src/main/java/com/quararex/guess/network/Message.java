package com.quararex.guess.network;

import com.google.api.client.util.Key;

/**
 * type: 2 invite, 3 follow, 5 notice, 6/7 reply, 8 answered.
 */
public class Message {

	@Key("message_id")
	public long messageId;

	@Key
	public int type;

	@Key
	public User user;

	@Key
	public String text;

}
