/*
 * Holds a user and a guesses list, bound by @Key names.
 */
package com.quararex.guess.network;

import com.google.api.client.util.Key;

import java.util.List;

public class UserData {

	@Key
	public User user;
	
	@Key
	public List<Guess> guesses;
	
}
