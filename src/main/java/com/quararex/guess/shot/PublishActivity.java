/*
 * Hosts a single PublishFragment built from the launching intent's extras, and sends the back key
 * to its quit confirmation instead of finishing.
 */
package com.quararex.guess.shot;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quararex.guess.BaseActivity;

// 专门显示拍照后的发布界面
public class PublishActivity extends BaseActivity {
	private PublishFragment fragment;
	
	@Override
	public void onBackPressed() {
		fragment.showQuitDialog();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// After a recreation the framework restores the fragment itself, so it is only looked up
		// here; adding a new one would put a second copy in the container.
		if (savedInstanceState == null) {
			fragment = PublishFragment.fromIntent(getIntent());
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			
			ft.add(android.R.id.content, fragment, null);
			ft.commit();
		} else {
			fragment = (PublishFragment) getSupportFragmentManager().findFragmentById(android.R.id.content);
		}
	}
}
