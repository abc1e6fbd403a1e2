/*
 * Finishes the activity hosting the owning GuessLoadTask's fragment; the task installs it as its
 * progress dialog's cancel callback.
 */
package com.quararex.guess.game;

class FinishActivityRunnable implements Runnable{

	final GuessLoadTask owner;

	FinishActivityRunnable(GuessLoadTask owner){
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.fragment.getActivity().finish();
	}
	
}
