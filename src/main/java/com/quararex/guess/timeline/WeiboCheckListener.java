/*
 * Guards a compound button on the answer activity that needs Weibo. When AppInitializer returns no
 * token, it unchecks the button and starts the Weibo authorization activity for a result with
 * request code 0.
 */
package com.quararex.guess.timeline;

import android.content.Intent;
import android.widget.CompoundButton;

import com.quararex.guess.me.AppInitializer;
import com.quararex.guess.me.WeiboAuthActivity;

class WeiboCheckListener implements CompoundButton.OnCheckedChangeListener {
    final AnswerActivity owner;

    WeiboCheckListener(AnswerActivity answerActivity) {
        owner = answerActivity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (AppInitializer.getToken(owner) == null) {
            buttonView.setChecked(false);

            Intent intent = new Intent(owner, WeiboAuthActivity.class);
            owner.startActivityForResult(intent, 0);
        }
    }

}
