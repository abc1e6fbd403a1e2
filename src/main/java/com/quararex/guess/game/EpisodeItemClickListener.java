/*
 * Forwards a tap on an episode grid cell to the fragment's introduce dialog, passing the tapped
 * position; the view and id are not used.
 */
package com.quararex.guess.game;

import android.view.View;
import android.widget.AdapterView;

class EpisodeItemClickListener implements AdapterView.OnItemClickListener {
    
	final EpisodeFragment fragment;
	
	EpisodeItemClickListener(EpisodeFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		fragment.showIntroduceDialog(position);
	}
}
