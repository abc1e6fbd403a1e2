/*
 * A single check that says whether a piece of text is accepted.
 */
package com.quararex.guess.game;

public interface TextValidator {
	public boolean check(String text);
}
