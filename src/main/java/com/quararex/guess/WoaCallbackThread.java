/*
 * Runs the owner service's registerWoa with the given string on this thread.
 */
package com.quararex.guess;

class WoaCallbackThread extends Thread {
	final WoaCallback owner;
	private final String message;
	
	WoaCallbackThread(WoaCallback owner, String message) {
		this.owner = owner;
		this.message = message;
	}
	
	@Override public void run() {
		owner.service.registerWoa(message);
	}
}
