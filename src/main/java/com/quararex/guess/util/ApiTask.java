package com.quararex.guess.util;

import android.os.AsyncTask;

/**
 * Base of the app's network tasks. The arguments are handed to
 * doInBackground as the very array the caller passed, so a subclass may cast
 * it to the array type its callers use (String[], Long[], Integer[], Void[]).
 */
public abstract class ApiTask extends AsyncTask<Object, Object, Object> {
}
