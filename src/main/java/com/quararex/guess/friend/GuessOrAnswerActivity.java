/*
 * Shows one guess, whose id comes from the "PARAM_GUESS_ID" extra. A missing or zero id calls
 * showError, which posts FinishOnFailureRunnable. Otherwise the layout is set and GuessLoadTask
 * runs with the id. Every touch is dispatched first; then, if resultFragment is set, each
 * ACTION_DOWN dismisses its item menu.
 */
package com.quararex.guess.friend;

import android.os.Bundle;
import android.view.MotionEvent;

import com.quararex.guess.BaseActivity;
import com.quararex.guess.R;
import com.quararex.guess.game.GuessResultFragment;

public class GuessOrAnswerActivity extends BaseActivity {

    private long guessId;

    GuessResultFragment resultFragment;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean ret = super.dispatchTouchEvent(ev);
        if (resultFragment != null) {
            // ACTION_MASK strips the pointer index bits, so only the action type is compared.
            switch (ev.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    resultFragment.dismissItemMenu();
                    break;
            }
        }
        return ret;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        guessId = getIntent().getLongExtra("PARAM_GUESS_ID", 0);
        // getLongExtra gives 0 when the extra is absent, so a missing id takes the error path
        // before any layout is set.
        if (guessId == 0) {
            showError();
        } else {
            loadGuess();
        }
    }

    final void showError() {
        runOnUiThread(new FinishOnFailureRunnable(this));
    }

    private void loadGuess() {
        setContentView(R.layout.activity_guess_or_answer);
        // The guess id is the only parameter.
        new GuessLoadTask(this).parallelExecute(new Long[] { guessId });
    }
}
