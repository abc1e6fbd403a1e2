package com.quararex.guess.network;

import com.google.api.client.util.Key;

import java.io.Serializable;

public class Comment implements Serializable {

	@Key("commented_by")
	public User commentedBy;

	@Key
	public int sequence;

	@Key
	public String text;

	@Key("to_answer")
	public GuessAnswer.Answer toAnswer;

}
