/*
 * A fragment with no logic of its own: it inflates fragment_friend_message without attaching it,
 * leaving that to the fragment manager.
 */
package com.quararex.guess.me;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quararex.guess.BaseFragment;
import com.quararex.guess.R;

public class FriendMessageFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend_message, container, false);
    }
}
