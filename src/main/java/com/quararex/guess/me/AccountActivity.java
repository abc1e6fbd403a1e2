/*
 * Shows and edits the current user's profile. onCreate fills the name field, gender radio group
 * and avatar from the application-wide user, and shows either the three login/register buttons or,
 * when logged in, the logout button with a login-type label. Saving runs UpdateUserInfoTask with
 * the nickname field. A new portrait travels from onActivityResult to onResume, where its upload
 * starts. The kill_self flag from the intent is passed on to whichever login screen is opened, and
 * each of those paths then finishes this activity.
 */
package com.quararex.guess.me;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quararex.guess.AccountStore;
import com.quararex.guess.BaseActivity;
import com.quararex.guess.GuessApp;
import com.quararex.guess.GuessDialogBuilder;
import com.quararex.guess.R;
import com.quararex.guess.network.User;
import com.quararex.guess.util.AvatarLoader;
import com.quararex.guess.util.LoginPrefs;
import com.quararex.guess.util.TaskUtils;

public class AccountActivity extends BaseActivity implements View.OnClickListener {
    AccountStore account;
    private EditText nameEdit;

    private RadioGroup genderGroup;
    /**
     * Holds a cropped bitmap between onActivityResult and onResume; it is cleared once the upload
     * starts, so each picture is sent once.
     */
    private Bitmap portrait;
    /**
     * At most one update from this screen runs at a time: the previous task is cancelled before a
     * new one starts, and again in onDestroy.
     */
    private UpdateUserInfoTask updateTask;
    private Button weiboLoginButton;
    private Button sndaLoginButton;
    private Button sndaRegButton;
    private TextView logoutButton;
    private TextView loginTypeText;
    /**
     * The same object held by the application, not a copy; null leaves the form empty and the
     * gender radio unchecked.
     */
    User user;
    /**
     * Set from the user in onCreate and re-read from the edit text just before each save.
     */
    String nickname;
    String gender;
    /**
     * Stays true when the intent has no extras or no "kill_self" key; forwarded unchanged to the
     * login screens.
     */
    boolean killSelf = true;

    LogoutDialog showLogoutDialog() {
        LogoutDialog dg = new LogoutDialog(this);
        dg.show(getSupportFragmentManager(), "LogoutDialog");
        return dg;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.hold, R.anim.push_down_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        // Cancelled captures or crops are ignored, so data is only read on RESULT_OK.
        if (resultCode != RESULT_OK)
            return;
        switch (requestCode) {
        case 0:
            // A picture was taken; hand it on for cropping
            AvatarManager.cropPhoto(this);
            break;
        case 1:
        // Request codes 1 and 2 both deliver the bitmap under the "data" extra.
        case 2:
            // Cropped portrait, uploaded in onResume
            portrait = data.getParcelableExtra("data");
            break;
        default:
            break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_left:
            // An empty name shows an error on the field and starts no task.
            nickname = nameEdit.getText().toString();
            if (!TextUtils.isEmpty(nickname)) {
                // Cancelling first keeps a double tap from running two updates.
                TaskUtils.cancelTask(updateTask);
                updateTask = new UpdateUserInfoTask(this);
                updateTask.execute(new String[0]);
            } else {
                nameEdit.setError(getString(R.string.empty_nickname));
            }
            return;
        case R.id.btn_right:
            finish();
            return;
        case R.id.btn_logout:
            showLogoutDialog();
            return;
        case R.id.btn_weibo_login: {
            Intent intent = new Intent(this, WeiboLoginActivity.class);
            intent.putExtra("kill_self", killSelf);
            startActivity(intent);
            finish();
            return;
        }
        case R.id.btn_snda_login:
            LoginRegActivity.start(this, true, killSelf);
            overridePendingTransition(R.anim.push_up_in, R.anim.hold);
            finish();
            return;
        case R.id.btn_snda_reg:
            LoginRegActivity.start(this, false, killSelf);
            overridePendingTransition(R.anim.push_up_in, R.anim.hold);
            finish();
            return;
        default:
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_account);
        Bundle args = getIntent().getExtras();
        if (args != null) {
            // Missing key falls back to true, matching the field default.
            killSelf = args.getBoolean("kill_self", true);
        }
        nameEdit = (EditText) findViewById(R.id.edit_name);
        genderGroup = (RadioGroup) findViewById(R.id.radio_group);
        ImageView imageView = (ImageView) findViewById(R.id.image_portrait);

        account = AccountStore.loadAccount(this);
        user = ((GuessApp) getApplication()).user;
        if (user != null) {
            nameEdit.setText(user.name);
            gender = user.gender;
            nickname = user.name;
            // Only "m" selects male; any other value, including an empty string, selects female.
            // gender must not be null here.
            if (gender.equals("m")) {
                genderGroup.check(R.id.radio_male);
            } else {
                genderGroup.check(R.id.radio_female);
            }
            AvatarLoader.loadAvatar(this, imageView, user);
        }
        // Registered after the initial check so restoring the saved gender does not fire the
        // listener.
        genderGroup.setOnCheckedChangeListener(new GenderChangeListener(this,
                imageView));
        weiboLoginButton = (Button) findViewById(R.id.btn_weibo_login);
        sndaLoginButton = (Button) findViewById(R.id.btn_snda_login);
        sndaRegButton = (Button) findViewById(R.id.btn_snda_reg);
        logoutButton = (TextView) findViewById(R.id.btn_logout);
        loginTypeText = (TextView) findViewById(R.id.text_login_type);
        if (TaskUtils.isLoggedIn(getApplicationContext())) {
            weiboLoginButton.setVisibility(View.GONE);
            sndaLoginButton.setVisibility(View.GONE);
            sndaRegButton.setVisibility(View.GONE);
            logoutButton.setVisibility(View.VISIBLE);
            loginTypeText.setVisibility(View.VISIBLE);
            int loginType = LoginPrefs.getLoginType(this);
            // Type 1 is the value LoginRegActivity stores after a successful login; types 1 and 2
            // get a label and icon, and any other value hides the label.
            switch (loginType) {
            case 1:
                loginTypeText.setText("盛大通行证登录");
                loginTypeText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_snda, 0, 0, 0);
                break;
            case 2:
                loginTypeText.setText("新浪微博登录");
                loginTypeText.setCompoundDrawablesWithIntrinsicBounds(
                        R.drawable.ic_sina, 0, 0, 0);
                break;
            default:
                loginTypeText.setVisibility(View.GONE);
            }
        }
        // Listeners are attached whether or not each button is visible.
        weiboLoginButton.setOnClickListener(this);
        sndaLoginButton.setOnClickListener(this);
        sndaRegButton.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        findViewById(R.id.btn_left).setOnClickListener(this);
        findViewById(R.id.btn_right).setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        TaskUtils.cancelTask(updateTask);
    }

    /**
     * Takes a View so it can serve as a click handler; it only shows the picture chooser.
     */
    public void onPortrait(View view) {
        ChoosePicDialog.newInstance().show(getSupportFragmentManager(), "ChoosePicDialog");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onActivityResult runs before onResume when returning, so the picture stored there is
        // uploaded here.
        if (portrait != null) {
            AvatarManager.uploadPortrait(this, portrait, new PortraitUploadCallback(this));
            portrait = null;
        }
    }

    /**
     * A dialog built from the dialog_rename layout with a single right button handled by
     * RenameDialogCancelListener.
     */
    public static class RenameDialog extends DialogFragment {
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            View layout = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_rename, null,
                    false);
            return new GuessDialogBuilder(getActivity())
                    .setTitleText("错误提示")
                    .setCustomView(layout)
                    .setRightButton(
                            "确定",
                            new RenameDialogCancelListener(this)).getDialog();
        }

    }
}
