package com.quararex.guess.network;

import com.a.b.a.d.s;

import java.util.List;

public class UserData {

	@s
	public User user;
	
	@s
	public List<Guess> guesses;
	
}
