package com.quararex.guess.network;

import com.google.api.client.util.Key;

import java.util.List;

public class CommentList {

	@Key
	public Guess guess;

	@Key
	public List<Comment> comments;

}
