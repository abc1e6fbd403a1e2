package com.quararex.guess.me;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.quararex.guess.R;

/** The gender chosen on the account page; without a portrait the placeholder follows it. */
class GenderChangeListener implements RadioGroup.OnCheckedChangeListener {

    final AccountActivity activity;

    private final ImageView portraitView;

    GenderChangeListener(AccountActivity activity, ImageView portraitView) {
        this.activity = activity;
        this.portraitView = portraitView;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        activity.gender = checkedId == R.id.radio_male ? "m" : "f";
        if (activity.user == null || TextUtils.isEmpty(activity.user.avatarUrl)) {
            portraitView.getDrawable().setLevel(checkedId == R.id.radio_male ? 0 : 1);
        }
    }
}
