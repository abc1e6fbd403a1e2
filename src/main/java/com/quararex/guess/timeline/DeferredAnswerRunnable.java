/*
 * Raises the keyboard through showKeyboard, but does nothing once the activity is finishing.
 */
package com.quararex.guess.timeline;

class DeferredAnswerRunnable implements Runnable
{

	final AnswerActivity activity;

	DeferredAnswerRunnable(AnswerActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void run()
	{
		if (!activity.isFinishing())
		{
			activity.showKeyboard();
		}
	}

}
