package com.quararex.guess.settings;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.quararex.guess.BaseActivity;
import com.quararex.guess.R;
import com.quararex.guess.me.AccountActivity;
import com.quararex.guess.util.LoginPrefs;
import com.quararex.guess.util.TaskUtils;

/**
 * Settings: the account, the message notifications, feedback and the update
 * check. It ends with RESULT_OK when the account changed (a logout, or a login
 * to another account announced by ACTION_KILL_SELF), and the app starts again.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    public static final String ACTION_KILL_SELF = "com.quararex.guess.ACTION_KILL_SELF";

    private final BroadcastReceiver killReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SettingActivity.this.setResult(RESULT_OK);
            finish();
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.btn_account: {
            Intent intent = new Intent(this, AccountActivity.class);
            intent.putExtra("kill_self", false);
            startActivityForResult(intent, 0);
            overridePendingTransition(R.anim.push_up_in, R.anim.hold);
            break;
        }
        case R.id.btn_message:
            startActivity(new Intent(this, SettingMessageActivity.class));
            break;
        case R.id.btn_feedback:
            startActivity(new Intent(this, SettingFeedbackActivity.class));
            break;
        case R.id.btn_update:
            new UpdateTask(this).execute();
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_account).setOnClickListener(this);
        findViewById(R.id.btn_message).setOnClickListener(this);
        findViewById(R.id.btn_feedback).setOnClickListener(this);
        findViewById(R.id.btn_update).setOnClickListener(this);
        ((TextView) findViewById(R.id.text_version)).setText("当前版本 " + TaskUtils.getVersionName(this));
        LocalBroadcastManager.getInstance(this).registerReceiver(killReceiver, new IntentFilter(ACTION_KILL_SELF));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(killReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String status;
        switch (LoginPrefs.getLoginType(this)) {
        case 1:
            status = "盛大通行证登录";
            break;
        case 2:
            status = "新浪微博登录";
            break;
        default:
            status = "未登录";
        }
        ((TextView) findViewById(R.id.text_account_status)).setText(status);
    }
}
