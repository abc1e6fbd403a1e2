package com.quararex.guess.network;

import com.google.api.client.util.Key;

import java.util.List;

public class Store {

	@Key
	public List<Property> properties;

	@Key
	public List<Reward> rewards;

	public static class Property {

		@Key("property_id")
		public String propertyID;

		@Key
		public String name;

		@Key
		public String description;

		@Key
		public int available;

		@Key
		public List<Price> prices;
	}

	public static class Reward {

		@Key("reward_id")
		public String rewardID;

		@Key
		public String name;

		@Key
		public String description;

		@Key
		public int available;
	}

	public static class Price {

		@Key
		public int count;

		@Key
		public int gold;
	}
}
