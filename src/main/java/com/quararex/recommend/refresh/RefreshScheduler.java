/*
 * Singleton that posts RefreshTask on a Handler bound to the Looper of the thread that loads this
 * class; start() begins a self-reposting 200 ms loop.
 */
package com.quararex.recommend.refresh;

import android.os.Handler;

public class RefreshScheduler {
    
    private static RefreshScheduler instance = new RefreshScheduler();
    
    Handler handler = new Handler();
    
    Runnable task = new RefreshTask(this);
    
    private RefreshScheduler(){}

    public static RefreshScheduler getInstance(){
        return instance;
    }
    
    public void start(){
        handler.post(task);
    }
    
}
