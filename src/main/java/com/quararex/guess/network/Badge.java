package com.quararex.guess.network;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class Badge implements Serializable {

	@Key("badge_id")
	public int badgeId;

	@Key
	public String name;

	@Key("pic_url")
	public String picUrl;

	@Key
	public int star;

	public Badge() {
	}

	public Badge(int badgeId) {
		this.badgeId = badgeId;
	}
}
