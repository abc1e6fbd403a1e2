package com.quararex.guess.network;

import com.google.api.client.util.Key;

import java.util.List;

public class GuessArray {

	@Key
	public List<Guess> guesses;

}
