/*
 * Launch screen that starts a RegisterTask at once, initializes app services and analytics, and
 * may show a promo image. Helpers open the main screen, show a retry or forced-upgrade dialog, or
 * start a fresh load. stopped records whether the screen is between onStop and the next onResume.
 */
package com.quararex.guess;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quararex.analytics.StatAgent;
import com.quararex.guess.me.AppInitializer;
import com.quararex.guess.util.TaskUtils;

import java.util.Calendar;

public class WelcomeActivity extends FragmentActivity {
    boolean stopped;
    private RegisterTask loader;

    final void showForceUpgradeDialog(String message) {
        ForceUpdateDialog d = ForceUpdateDialog.newInstance(message);
        d.show(getSupportFragmentManager(), "ForceUpgradeDialog");
    }

    private void showPromoImage() {
        // The image shows only when the promo is enabled and the current time falls strictly
        // between the two bounds set below.
        if (TaskUtils.isPromoEnabled(this)) {
            View view = findViewById(R.id.image_91);
            Calendar now = Calendar.getInstance();
            // The clones keep now's millisecond field, since this set overload leaves milliseconds
            // untouched.
            Calendar start = (Calendar) now.clone();
            Calendar end = (Calendar) now.clone();

            start.set(2012, 6, 24, 0, 0, 0);
            end.set(2012, 6, 26, 0, 0, 0);

            if (now.after(start) && now.before(end)) {
                view.setVisibility(View.VISIBLE);
            }
        }
    }

    final void openMainActivity() {
        Intent intent = new Intent(this, GuessMainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Launch extras are passed on, so tab and take extras reach
        // GuessMainActivity.handleIntent.
        intent.putExtras(getIntent());
        startActivity(intent);
        // Finishing removes the welcome screen, so Back from the main screen does not return to
        // it.
        finish();
    }

    RetryDialog showRetryDialog() {
        RetryDialog dialog = new RetryDialog();
        dialog.setArguments(new Bundle());
        dialog.show(getSupportFragmentManager(), "RetryDialog");
        return dialog;
    }

    public void startLoading() {
        // Replaces loader, so onDestroy cancels the newest task.
        loader = new RegisterTask(this);
        loader.execute(new AccountStore[0]);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);

        loader = new RegisterTask(this);
        // execute returns at once, so the background work can overlap with the initialization
        // below.
        loader.execute(new AccountStore[0]);

        AppInitializer.initialize(getApplicationContext());

        showPromoImage();

        StatAgent sa = new StatAgent(this);
        sa.startReporting();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the load so it does not keep working for a destroyed activity.
        TaskUtils.cancelTask(loader);
    }

    @Override
    protected void onResume() {
        super.onResume();
        stopped = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    /**
     * Retry prompt shown after a network failure. The left button goes to RetryClickListener and
     * the middle one to ExitClickListener, and Back or an outside touch closes it.
     */
    public static final class RetryDialog extends DialogFragment {
        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setCancelable(true);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            View v = LayoutInflater.from(this.getActivity())
                    .inflate(R.layout.dialog_alert, null, false);
            ((TextView) v.findViewById(R.id.text))
                    .setText(getString(R.string.network_failed));

            return new GuessDialogBuilder(this.getActivity()).setTitleText("提示")
                    .setCustomView(v)
                    .setLeftButton("重试", new RetryClickListener(this))
                    .setMiddleButton("取消", new ExitClickListener(this))
                    .setCancelable(true).setCanceledOnTouchOutside(true).getDialog();
        }

    }

}
