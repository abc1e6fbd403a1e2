/*
 * Exposes the cache table through a content provider that accepts only the bare cache URI, matched
 * as code 1000, and throws UnsupportedOperationException for any other URI. Inserts go through an
 * InsertHelper made in onCreate. Queries, updates and deletes open the database through the shared
 * helper. Every successful write notifies observers of the URI, and query cursors watch that same
 * URI, so clients holding cursors hear of later changes.
 */
package com.quararex.guess.game.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.DatabaseUtils.InsertHelper;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;

public class GuessCacheProvider extends ContentProvider {
    private GuessCacheDbHelper dbHelper;
    private static final UriMatcher uriMatcher;
    /**
     * Maps each of the five cache columns to itself; SQLiteQueryBuilder resolves the columns a
     * caller asks for through this map.
     */
    private static final HashMap<String, String> projectionMap;
    /**
     * Created in onCreate from the writable database and reused for every insert, so insert
     * depends on onCreate having run first.
     */
    private InsertHelper insertHelper;

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        switch (uriMatcher.match(uri)) {
            case 1000:
                count = db.delete("cache", selection, selectionArgs);
                // Notifies only when rows were actually removed, so a delete that matches nothing
                // stays silent to observers.
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(uri, null, false);
                }
                break;
            default:
                throw new UnsupportedOperationException("unkown uri:" + uri.toString());
        }
        return count;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        Uri result = null;
        switch (uriMatcher.match(uri)) {
            case 1000:
                // InsertHelper returns the new row id, or -1 on error, and AUTOINCREMENT ids start
                // at 1, so rowId > 0 marks a stored row.
                long rowId = insertHelper.insert(contentValues);

                if( rowId > 0) {
                    getContext().getContentResolver().notifyChange(uri, null, false);
                    result = ContentUris.withAppendedId(uri, rowId);
                }
                break;
            default:
                throw new UnsupportedOperationException("unkown uri:" + uri.toString());
        }
        return result;
    }

    @Override
    public boolean onCreate() {
        dbHelper = GuessCacheDbHelper.getInstance(getContext());
        // Opens the writable database here because InsertHelper is constructed against an already
        // open database.
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        insertHelper = new InsertHelper(db, "cache");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        Cursor c = null;
        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        switch (uriMatcher.match(uri)) {
            case 1000:
                builder.setTables("cache");
                builder.setProjectionMap(projectionMap);
                c = builder.query(db, projection, selection, selectionArgs, null,
                        null, sortOrder);
                if (c != null) {
                    // Watches the same URI that insert, update and delete notify, so changes made
                    // through this provider reach this cursor's observers.
                    c.setNotificationUri(getContext().getContentResolver(), uri);
                }
                break;
            default:
                throw new UnsupportedOperationException("unkown uri:" + uri.toString());
        }

        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        int count = 0;
        switch (uriMatcher.match(uri)) {
            case 1000:
                count = db.update("cache", values,
                        selection, selectionArgs);
                // As in delete, observers hear of an update only when at least one row changed.
                if (count > 0) {
                    getContext().getContentResolver().notifyChange(uri, null, false);
                }
                break;
            default:
                throw new UnsupportedOperationException("unkown uri:" + uri.toString());
        }
        return count;
    }

    static {
        uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

        // Registers only the bare cache path with no id segment, so a URI such as the cache URI
        // with /7 appended falls to the default branches.
        uriMatcher.addURI("com.quararex.guess.provider", "cache", 1000);

        projectionMap = new HashMap<String, String>();
        projectionMap.put(CacheContract._ID, CacheContract._ID);
        projectionMap.put("guess_id", "guess_id");
        projectionMap.put("url", "url");
        projectionMap.put("guess_content", "guess_content");
        projectionMap.put("status", "status");
    }
}
