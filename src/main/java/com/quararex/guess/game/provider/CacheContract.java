/*
 * Holds the content URI of the guess cache table, whose _ID column comes from
 * SyncStateContract.Columns.
 */
package com.quararex.guess.game.provider;

import android.net.Uri;
import android.provider.SyncStateContract;

public final class CacheContract implements SyncStateContract.Columns {
    public static final Uri CONTENT_URI = Uri.parse("content://com.quararex.guess.provider/cache");

}
