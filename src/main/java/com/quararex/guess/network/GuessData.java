package com.quararex.guess.network;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class GuessData implements Serializable {

	@Key
	public Guess guess;

	@Key
	public User user;

	@Key("next_guess_id")
	public long nextGuessId;

}
