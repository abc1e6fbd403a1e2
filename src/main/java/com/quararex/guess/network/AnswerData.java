package com.quararex.guess.network;

import com.google.api.client.util.Key;

public class AnswerData {

	@Key
	public Guess guess;

	@Key
	public User user;

	@Key
	public Reward reward;

	/**
	 * isRight: 0 right; for a price, below 0 too low and above 0 too high.
	 */
	public static class Reward {

		@Key("is_right")
		public int isRight;

		@Key("reward_gold")
		public int rewardGold;

		@Key("reward_point")
		public int rewardPoint;
	}
}
