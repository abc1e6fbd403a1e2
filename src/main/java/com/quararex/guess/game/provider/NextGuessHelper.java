/*
 * Hands out the next cached guess id and keeps the cache stocked. getNextGuessId takes the first
 * row with status 1 and marks it 2 so later calls skip it. It returns that row's guess_id, or 0
 * when none is ready. When fewer than three ready rows were found, it starts GuessCacheService.
 */
package com.quararex.guess.game.provider;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

public class NextGuessHelper {
    public static long getNextGuessId(Context context) {
        Log.d("guess", "call getNext");
        long target = 0L;
        Cursor c = null;
        // Stays -1 if the query throws before counting, which keeps the finally block from
        // starting the service.
        int count = -1;
        try {
            c = context.getContentResolver().query(CacheContract.CONTENT_URI, new String[] {CacheContract._ID , "guess_id" }, "status=?",
                    new String[] {String.valueOf(1) }, null);
            // Counts ready rows before one is consumed; e.g. with 3 ready rows the count is 3 and
            // no download starts, though only 2 remain afterward.
            count = c.getCount();
            if (c.moveToFirst()) {
                target = c.getLong(1);
                ContentValues values = new ContentValues();
                values.put("status", 2);
                context.getContentResolver().update(CacheContract.CONTENT_URI, values, CacheContract._ID +"=" + c.getLong(0), null);
                Log.d("guess", "get next id:"+target);

            }
        } finally {
            if (c != null) {
                c.close();
            }

            Log.d("guess", "count:" + count);
            //1 request to cache next guess array in background
            //我们当前的策略是，缓存的总数量如果低于3，则通知后台触发下载处理
            if (count >= 0 && count < 3) {
                startCacheService(context);
            }
        }
        return target;
    }

    public static void startCacheService(Context context) {
        Intent intent = new Intent(context, GuessCacheService.class);
        intent.setAction("ACTION_DOWNLOAD_GUESS_ARRAY");
        context.startService(intent);
    }
}
