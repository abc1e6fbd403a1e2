package com.quararex.guess.network;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class EpisodeBadgeResult implements Serializable {

	@Key
	public Episode episode;

	@Key
	public User user;

	@Key("episode_result")
	public EpisodeResult episodeResult;

	public static class EpisodeResult implements Serializable {

		@Key("reward_badge")
		public Badge rewardBadge;

		@Key("reward_point")
		public int rewardPoint;

		@Key("right_count")
		public int rightCount;

		@Key("total_count")
		public int totalCount;
	}
}
