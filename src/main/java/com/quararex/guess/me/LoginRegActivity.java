/*
 * One screen for both account login and registration, chosen by the "is_login" extra set in
 * start(). Confirm validates both fields, shows a progress dialog that cannot be cancelled and
 * calls OpenApi: loginByUserId to log in, verifyAccount to register. A successful registration in
 * onComplete makes the same login call. The SDK answers in onSuccess, where a zero status with a
 * non-empty session id starts RegisterTask with that id; otherwise the dialog is dismissed and the
 * message shown. onLoginSuccess saves the returned account, updates the shared user and records
 * login type 1.
 */
package com.quararex.guess.me;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quararex.guess.AccountStore;
import com.quararex.guess.BaseActivity;
import com.quararex.guess.GuessApp;
import com.quararex.guess.GuessProgressDialog;
import com.quararex.guess.R;
import com.quararex.guess.network.LoginData;
import com.quararex.guess.util.Logger;
import com.quararex.guess.util.LoginPrefs;
import com.quararex.guess.util.TaskUtils;
import com.quararex.login.api.OpenApi;
import com.quararex.sdk.callback.ApiCallback;
import com.quararex.sdk.callback.UpdateCallback;

public class LoginRegActivity extends BaseActivity implements
        View.OnClickListener, ApiCallback, UpdateCallback {
    AccountStore account;
    private RegisterTask loginTask;
    /**
     * The extras are read back in onCreate; both default to true when absent.
     */
    public static void start(Activity activity, boolean isLogin, boolean killSelf) {
        Intent i = new Intent(activity, LoginRegActivity.class);
        i.putExtra("is_login", isLogin);
        i.putExtra("kill_self", killSelf);
        activity.startActivity(i);
    }

    /**
     * Order: feedback to the SDK with the proxy ticket, then the stored account, then the shared
     * user updated in place so other screens see it, then the device token and login type 1.
     */
    final void onLoginSuccess(LoginData data) {
        Toast.makeText(getApplicationContext(),
                getString(R.string.login_success), Toast.LENGTH_SHORT).show();
        OpenApi.loginFeedBack(this, true, data.woa.resultCode, data.woa.proxyTicket);
        AccountStore.saveAccount(this, data.login.userId, data.login.accessToken);
        ((GuessApp) getApplication()).user.copyFrom(data.user);
        TaskUtils.saveDeviceToken(getApplicationContext(), data.login.deviceToken);
        LoginPrefs.setLoginType(getApplicationContext(), 1);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.push_down_out);
    }

    /**
     * Filled by validateInput and read by both OpenApi calls and onComplete, so the login after
     * registration uses the same submission.
     */
    private String username, password;

    /**
     * Both fields are trimmed; it stops at the first empty one, so at most one error shows. A true
     * return means both fields are set.
     */
    private boolean validateInput() {
        username = usernameEdit.getText().toString().trim();
        if (TextUtils.isEmpty(username)) {
            usernameEdit.setError(getString(R.string.empty_username));
            return false;
        }
        password = passwordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            passwordEdit.setError(getString(R.string.empty_pwd));
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            if (!validateInput()) {
                return;
            }
            if (isLogin) {
                loginWithPassword();
            } else {
                register();
            }
            break;
        case R.id.btn_right:
            finish();
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_reglogin);
        account = AccountStore.loadAccount(getApplicationContext());
        // Initialised before any click can reach the OpenApi calls below.
        OpenApi.init(this);
        Bundle args = getIntent().getExtras();
        if (args != null) {
            isLogin = args.getBoolean("is_login", true);
            killSelf = args.getBoolean("kill_self", true);
        }

        titleText = (TextView) findViewById(R.id.text_title);
        usernameEdit = (EditText) findViewById(R.id.edit_name);
        passwordEdit = (EditText) findViewById(R.id.edit_pwd);
        confirmButton = (Button) findViewById(R.id.btn_left);
        cancelButton = (Button) findViewById(R.id.btn_right);
        confirmButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        cancelButton.setText(R.string.cancel);
        if (isLogin) {
            titleText.setText(R.string.title_login_snda);
            confirmButton.setText(R.string.btn_login);
            usernameEdit.setHint(R.string.hint_login_username);
            passwordEdit.setHint(R.string.hint_login_pwd);
        } else {
            titleText.setText(R.string.title_register_snda);
            confirmButton.setText(R.string.btn_register);
            usernameEdit.setHint(R.string.hint_register_username);
            passwordEdit.setHint(R.string.hint_register_pwd);
        }
    }

    boolean killSelf = true;
    private Button confirmButton;
    private Button cancelButton;
    private EditText usernameEdit;
    private EditText passwordEdit;
    private TextView titleText;
    /**
     * Defaults to login mode when the intent carries no extras.
     */
    private boolean isLogin = true;
    /**
     * Last session id from onSuccess, handed to RegisterTask.
     */
    private String sessionId;

    /**
     * Example: status 0 with "abc" gives true; status 0 with "" gives false; a nonzero status
     * gives false whatever the id.
     */
    public static boolean isLoginSuccess(int status, String sessionId) {
        return status == 0 && !TextUtils.isEmpty(sessionId);
    }

    private void loginWithPassword() {
        Logger.info("PwdLoginSelfUiActivity processRegin start ...");
        // The dialog stays until a failure path in onSuccess or onComplete dismisses it.
        progressDialog = GuessProgressDialog.show(getSupportFragmentManager(), 1);
        progressDialog.setCancelable(false);
        OpenApi.loginByUserId(this, username, password, false, false, this, null);
    }

    private void register() {
        Logger.info("PwdLoginSelfUiActivity processRegin start ...");
        progressDialog = GuessProgressDialog.show(getSupportFragmentManager(), 1);
        progressDialog.setCancelable(false);
        // This activity is passed as the callback for the result.
        OpenApi.verifyAccount(this, username, password, this, null);
    }

    GuessProgressDialog progressDialog;

    @Override
    public void onSuccess(int status, String message, String sessionId) {
        Logger.debug("message: " + message + " \n");
        // The session id is a credential, so only its presence is logged
        Logger.debug("sessionId: " + (TextUtils.isEmpty(sessionId) ? "" : "***") + " \n");
        Logger.debug("code: " + status + " \n");
        Logger.debug("status: " + OpenApi.getErrorMessage(status) + " \n");
        this.sessionId = sessionId;
        if (isLoginSuccess(status, sessionId)) {
            // A new task per successful answer, since an AsyncTask can run only once.
            loginTask = new RegisterTask(this);
            loginTask.execute(new String[] { this.sessionId });
        } else {
            // Any exception from dismiss is swallowed so the toast below still shows.
            try {
                progressDialog.dismiss();
            } catch (Exception ex) {
            }
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    // After a successful registration the new account is logged in right away
    @Override
    public void onComplete(int status, String message, String json, String extra) {
        if (status == 0) {
            // The answer arrives in onSuccess, just like a plain login.
            OpenApi.loginByUserId(this, username, password, false, false, this, null);
        } else {
            // Prefixing "" turns a null message into the text "null" instead of failing.
            Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_SHORT).show();
            try {
                progressDialog.dismiss();
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public void onSuccessList(int status, String json, String extra, String[] list) {
    }

    /**
     * Left empty; these callbacks change nothing on screen.
     */
    @Override
    public void onError(int status, String message, String json, String extra) {
    }

    @Override
    public void onFailure(int status, String message, String json, String extra) {
    }
}
