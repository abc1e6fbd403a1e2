/*
 * Opens the local SQLite database behind the guess cache and creates its single cache table the
 * first time it opens, with one helper instance shared per process through getInstance.
 */
package com.quararex.guess.game.provider;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class GuessCacheDbHelper extends SQLiteOpenHelper{
    private static GuessCacheDbHelper instance;
    public GuessCacheDbHelper(Context context) {
        super(context, "guess_cache.db", null, 1);
    }
    /**
     * Builds the shared helper on the first call only, and later calls ignore their context and
     * return that same object; the synchronized lock keeps two threads from each creating one.
     */
    public static synchronized GuessCacheDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new GuessCacheDbHelper(context);
        }

        
        return instance;
    }

    private static void createTables(SQLiteDatabase db) {
        String sql = "CREATE TABLE cache ("
                + CacheContract._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,  "
                + "guess_id INTEGER, "
                + "url TEXT, "
                + "guess_content TEXT, "
                + "status INTEGER)";
        db.execSQL(sql);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
