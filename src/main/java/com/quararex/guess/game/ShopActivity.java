/*
 * Hosts the shop fragment in the activity's content area. The fragment is added only when none
 * tagged "ShopFragment" exists, so a restored instance is not duplicated after recreation.
 */
package com.quararex.guess.game;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.quararex.guess.BaseActivity;

public class ShopActivity extends BaseActivity {
	public ShopActivity() {
	}

	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		FragmentManager fragmentmanager = getSupportFragmentManager();
		if (fragmentmanager.findFragmentByTag("ShopFragment") == null) {
			FragmentTransaction fragmenttransaction = fragmentmanager
					.beginTransaction();
			fragmenttransaction.add(android.R.id.content, new ShopFragment(),
					"ShopFragment");
			fragmenttransaction.commit();
		}
	}
}
