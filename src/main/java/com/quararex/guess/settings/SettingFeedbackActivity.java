/*
 * A screen that sends user feedback. Tapping OK checks that the contact and feedback fields are
 * not blank, then runs FeedbackTask. That task posts both strings with the stored account while a
 * progress dialog is shown. Success shows a toast and closes the screen. A server error shows a
 * retry toast, and a null result shows the network failure dialog. onDestroy cancels any pending
 * task.
 */
package com.quararex.guess.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quararex.guess.AccountStore;
import com.quararex.guess.BaseActivity;
import com.quararex.guess.GuessProgressDialog;
import com.quararex.guess.NetworkFailDialog;
import com.quararex.guess.R;
import com.quararex.guess.util.BackgroundTask;
import com.quararex.guess.util.TaskUtils;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.NetworkUtils;

public class SettingFeedbackActivity extends BaseActivity implements View.OnClickListener {

    private EditText mEditContact;
    private EditText mEditFeedback;
    /**
     * Package-private so FeedbackTask can read the user id and token when the request runs.
     */
    AccountStore mAccount;
    private FeedbackTask mFeedbackTask;

    /**
     * Contact is checked first; on failure the error appears on that field and the feedback field
     * is not checked.
     */
    private void sendFeedback ()
    {
        String contact = mEditContact.getText().toString().trim();
        if (TextUtils.isEmpty(contact)) {
            mEditContact.setError(getString(R.string.empty_contact));
            return;
        }

        String feedback = mEditFeedback.getText().toString().trim();
        if (TextUtils.isEmpty(feedback)) {
            mEditFeedback.setError(getString(R.string.empty_feedback));
            return;
        }

        mFeedbackTask = new FeedbackTask(this);
        // Argument order matters: doStuffInBackground reads the contact as params[0] and the
        // feedback as params[1].
        mFeedbackTask.execute(contact, feedback);
    }

    @Override
    public void onClick (View v)
    {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_ok:
                sendFeedback();
                break;
        }
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_feedback);

        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_ok).setOnClickListener(this);
        mEditContact = (EditText) findViewById(R.id.edit_contact);
        mEditFeedback = (EditText) findViewById(R.id.edit_feedback);

        mAccount = AccountStore.loadAccount(this);
    }

    @Override
    protected void onDestroy ()
    {
        super.onDestroy();
        // Tied to onDestroy so that a request still running when the screen closes is cancelled.
        TaskUtils.cancelTask(mFeedbackTask);
    }

    /**
     * An inner class that also keeps an explicit reference to the activity it works for.
     */
    class FeedbackTask extends BackgroundTask<String, Void, HttpResult.BasicResult> {

        final SettingFeedbackActivity activity;
        GuessProgressDialog dialog;

        FeedbackTask (SettingFeedbackActivity activity)
        {
            this.activity = activity;
        }

        @Override
        protected HttpResult.BasicResult doStuffInBackground (String... params)
        {
            return NetworkUtils.postFeedback(activity.mAccount.userId, activity.mAccount.accessToken, params[0], params[1]);
        }

        @Override
        protected void onPostExecute (HttpResult.BasicResult result)
        {
            // The dialog is created in onPreExecute, so it exists by the time this runs.
            dialog.dismiss();
            // A null result means the request produced no response, which is reported differently
            // from a server-side failure.
            if (result == null) {
                new NetworkFailDialog().show(activity.getSupportFragmentManager(), "NetworkFailDialog");
                return;
            }

            if (HttpResult.isExecuteSuccess(result)) {
                Toast.makeText(activity.getApplicationContext(), "反馈成功", Toast.LENGTH_SHORT).show();
                // The screen closes only on success, so the text typed stays in place for a retry.
                activity.finish();
            } else {
                Toast.makeText(activity.getApplicationContext(), "提交失败，请稍候重试", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute ()
        {
            dialog = GuessProgressDialog.show(activity.getSupportFragmentManager(), 1, this);
        }

    }
}
