/*
 * Holds one user's profile and stats under the keys named by @Key, ordered by gold and identified
 * by userId.
 */
package com.quararex.guess.network;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class User implements Serializable, Comparable<User> {
	
	@Key("user_id")
	public long userId;
	
	@Key
	public String name;
	
	@Key("avatar_url")
	public String avatarUrl;
	
	@Key("origin_avatar_url")
	public String originAvatarUrl;
	
	@Key
	public int gold;
	
	@Key("today_gold")
	public int todayGold;
	
	@Key
	public int rank;
	
	@Key("rank_str")
	public String rankStr;
	
	@Key("is_following")
	public int isFollowing;
	
	@Key("follow_me")
	public int isFollower;
	
	@Key
	public String gender;
	
	@Key("right_count")
	public int rightCount;
	
	@Key("wrong_count")
	public int wrongCount;
	
	@Key("active_count")
	public int activeCount;
	
	@Key("following_count")
	public int followingCount;
	
	@Key("follower_count")
	public int followerCount;
	
	@Key("comment_count")
	public int commentCount;
	
	@Key("favorite_count")
	public int favoriteCount;
	
	@Key("created_at")
	public long createdAt;
	
	@Key
	public String reason;
	
	@Key
	public List<Badge> badges;
	
	@Key
	public List<Property> properties;
	
	/**
	 * Copies all declared field values from the given user into this one by reflection (a shallow copy).
	 */
	public void copyFrom(User user) {
		// A null user leaves this object unchanged; if reflection throws, the trace is printed and
		// copying stops partway.
		if (user != null) {
			Field[] fields = User.class.getDeclaredFields();
			try {
				for (Field f : fields) {
					f.set(this, f.get(user));
				}
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		}
	}
	
	public boolean isMale() {
		return "m".equals(gender);
	}
	
	@Override
	public int compareTo(User another) {
		// Sorts by gold from highest to lowest: this 10 and another 30 gives 20, so this sorts
		// after.
		return another.gold - this.gold;
	}
	
	@Override
	public int hashCode() {
		// Keeps the low 32 bits of userId, so users that equals treats as equal always share a
		// hash.
		return (int) userId;
	}
	
	@Override
	public boolean equals(Object o) {
		User user = (User) o;
		if (user.userId == this.userId) {
			return true;
		}
		return false;
	}
	
	public int getRightRate() {
		// Integer percentage truncated down, for example 3 right and 1 wrong gives 300 / 4 = 75;
		// no answers gives 0.
		return rightCount + wrongCount == 0 ? 0 : rightCount * 100 / (rightCount + wrongCount);
	}

	public static class Property implements Serializable {

		@Key("property_id")
		public String propertyId;
		
		@Key
		public int count;
		
	}
	
}
