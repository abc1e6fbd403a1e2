/*
 * Runs cache downloads one intent at a time on the IntentService worker thread. The array action
 * fetches up to ten upcoming guesses for the stored account, skips those already cached with a
 * status other than 2, and downloads pictures until five succeed. The episode action downloads
 * every guess in the list it carries. Each guess whose picture is not yet on disk gets a cache
 * row.
 */
package com.quararex.guess.game.provider;

import android.app.IntentService;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.quararex.guess.AccountStore;
import com.quararex.guess.network.Guess;
import com.quararex.guess.network.HttpResult;
import com.quararex.guess.network.NetworkUtils;
import com.quararex.guess.util.StorageUtils;
import com.quararex.guess.util.TaskUtils;

import java.io.File;
import java.util.HashSet;
import java.util.List;

public class GuessCacheService extends IntentService{
    public GuessCacheService() {
        super("GUESS_CACHE");
    }

    private void downloadGuessArray() {
        AccountStore store = AccountStore.loadAccount(getApplicationContext());
        // Asks the server for 10 guesses using the saved user id and access token; nothing further
        // happens unless HttpResult reports success.
        HttpResult.GuessNextArrayGuessResult result = NetworkUtils.getNextArrayGuesses(store.userId, store.accessToken, 10);
        if (HttpResult.isExecuteSuccess(result)) {
            HashSet<Long> cacheExistSet = new HashSet<Long>();
            //首先判断cache中是否存在这些数据已经
            Cursor c = getContentResolver().query(CacheContract.CONTENT_URI,
                    new String[] {"guess_id"},
                    "status!=2", null, null);
            while(c.moveToNext()) {
                cacheExistSet.add(c.getLong(0));
            }
            c.close();
            int count = 0;
            //保存图片到本地
            int total = result.data.size();
            for (int i = 0; i < total; i++) {
                Guess guess = result.data.get(i);
                if (cacheExistSet.contains(guess.guessId)) {
                    Log.d("guess", "exist: " + guess.guessId);
                    continue;
                }

                Log.d("guess", "downloading: " + guess.guessId);

                boolean downloaded = downloadGuess(guess);
                if (downloaded) count++;
                // Only successful downloads count toward the limit; e.g. with 10 new guesses where
                // the second fails, the loop stops after the sixth, having saved five.
                if (count == 5) {
                    Log.d("guess", "already download five guess, break");
                    break;
                }
            }
        }

    }


    /**
     * Unlike downloadGuessArray, this does not check the cache first and processes every guess in
     * the list.
     */
    private void downloadEpisodeGuesses (List<Guess> array) {
        if (array == null || array.size() == 0) return;
        for (Guess g : array) {
            downloadGuess(g);
        }
    }


    private boolean downloadGuess(Guess guess) {
        boolean downloaded = false;
        if (guess != null) {
            Log.i("guess", "start download guess in background:"+guess.guessId);
            String path = StorageUtils.getLocalPath(getApplicationContext(), guess.picUrl);
            File target = new File(path);
            // When the picture file already exists, nothing is downloaded or inserted and the
            // method returns false.
            if (target.exists()) {
                //the target must exist
                //do noting
            } else {
                //download
                String url = guess.picUrl;
                String tPath = StorageUtils.getLocalPath(getApplicationContext(), url);
                downloaded = NetworkUtils.downloadResource(url, tPath);
                // Status 1 marks a picture ready for play and 3 a failed download; getNextGuessId
                // hands out only rows with status 1.
                int status = 1;
                if (!downloaded) {
                    status = 3;
                }
                //request database
                ContentValues values = new ContentValues();
                values.put("guess_id", guess.guessId);
                values.put("guess_content", TaskUtils.serialize(guess));
                values.put("url", guess.picUrl);
                values.put("status", status);
                //后台缓存数据写入DB， 我就不做提示了
                getContentResolver().insert(CacheContract.CONTENT_URI, values);
            }
        }
        return downloaded;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String action = intent.getAction();
        if ("ACTION_DOWNLOAD_GUESS_ARRAY".equals(action)) {
            Log.i("guess", "download guess array.");
            downloadGuessArray();
        } else if("ACTION_DOWNLOAD_EPISODE".equals(action)) {
            // An unchecked cast of the serializable extra; a missing extra gives null, which
            // downloadEpisodeGuesses ignores.
            List<Guess> array = (List<Guess>) intent.getSerializableExtra(
                    "PARAM_DOWNLOAD_EPISODE_GUESSES");
            downloadEpisodeGuesses(array);
        }
    }

}
