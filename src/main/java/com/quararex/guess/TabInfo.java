/*
 * Holds one tab's tag, fragment class and arguments, plus its fragment once TabManager finds or
 * creates it.
 */
package com.quararex.guess;

import android.os.Bundle;
import android.support.v4.app.Fragment;

final class TabInfo {
	final String tag;
	final Class<?> clazz;
	final Bundle args;
	Fragment fragment;
	TabInfo(String tag, Class<?> clazz, Bundle args) {
		this.tag = tag;
		this.clazz = clazz;
		this.args = args;
	}
	
}
