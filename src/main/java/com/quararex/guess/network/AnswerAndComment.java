package com.quararex.guess.network;

import com.google.api.client.util.Key;

import java.io.Serializable;
import java.util.List;

public class AnswerAndComment implements Serializable {

	@Key
	public Guess guess;

	@Key("all_answers")
	public List<GuessAnswer.Answer> allAnswers;

	@Key("all_answer_count")
	public int allAnswerCount;

	@Key
	public List<Comment> comments;

	@Key("comment_count")
	public int commentCount;

}
