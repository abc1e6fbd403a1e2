package com.quararex.guess.network;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class Episode implements Serializable {

	@Key("episode_id")
	public long episodeId;

	@Key
	public String name;

	@Key
	public String description;

	@Key("pic_url")
	public String picUrl;

	@Key("round_count")
	public int roundCount;

	@Key("left_count")
	public int leftCount;

	@Key("is_new")
	public int isNew;

	@Key
	public int pass;

	@Key("reward_rule")
	public RewardRule rewardRule;

	public static class RewardRule implements Serializable {

		@Key
		public Star star1;

		@Key
		public Star star2;

		@Key
		public Star star3;
	}

	public static class Star implements Serializable {

		@Key("right_percent")
		public int rightPercent;

		@Key
		public int point;
	}
}
