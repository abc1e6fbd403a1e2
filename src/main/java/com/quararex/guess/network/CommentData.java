package com.quararex.guess.network;

import com.google.api.client.util.Key;

import java.util.List;

public class CommentData {

	@Key
	public List<Comment> comments;

	@Key("comment_count")
	public int commentCount;

	@Key
	public User user;

}
