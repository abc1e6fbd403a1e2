package com.quararex.guess.network;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.List;

public class GuessAnswer {

	@Key
	public Guess guess;

	@Key("all_answers")
	public List<Answer> allAnswers;

	/**
	 * One user's answers to a guess; isRight 0 means right.
	 */
	public static class Answer implements Serializable {

		@Key
		public User user;

		@Key
		public List<String> answers;

		@Key("is_right")
		public int isRight;
	}
}
