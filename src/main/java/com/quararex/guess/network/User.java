package com.quararex.guess.network;

import com.a.b.a.d.s;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.List;

public class User implements Serializable, Comparable<User> {
	
	@s(a = "user_id")
	public long userId;
	
	@s
	public String name;
	
	@s(a = "avatar_url")
	public String avatarUrl;
	
	@s(a = "origin_avatar_url")
	public String originAvatarUrl;
	
	@s
	public int gold;
	
	@s(a = "today_gold")
	public int todayGold;
	
	@s
	public int rank;
	
	@s(a = "rank_str")
	public String rankStr;
	
	@s(a = "is_following")
	public int isFollowing;
	
	@s(a = "follow_me")
	public int isFollower;
	
	@s
	public String gender;
	
	@s(a = "right_count")
	public int rightCount;
	
	@s(a = "wrong_count")
	public int wrongCount;
	
	@s(a = "active_count")
	public int activeCount;
	
	@s(a = "following_count")
	public int followingCount;
	
	@s(a = "follower_count")
	public int followerCount;
	
	@s(a = "comment_count")
	public int commentCount;
	
	@s(a = "favorite_count")
	public int favoriteCount;
	
	@s(a = "created_at")
	public long createdAt;
	
	@s
	public String reason;
	
	@s
	public List<Badge> badges;
	
	@s
	public List<Property> properties;
	
	/**
	 * Copies all declared field values from the given user into this one by reflection (a shallow copy).
	 */
	public void copyFrom(User user) {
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
		return another.gold - this.gold;
	}
	
	@Override
	public int hashCode() {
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
		return rightCount + wrongCount == 0 ? 0 : rightCount * 100 / (rightCount + wrongCount);
	}

	public static class Property implements Serializable {

		@s(a = "property_id")
		public String propertyId;
		
		@s
		public int count;
		
	}
	
}
