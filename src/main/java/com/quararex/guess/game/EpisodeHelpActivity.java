package com.quararex.guess.game;

import android.os.Bundle;

import com.quararex.guess.BaseActivity;
import com.quararex.guess.R;

/** The rules of the episodes (闯关), a page of text. */
public class EpisodeHelpActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_episode_help);
	}
}
