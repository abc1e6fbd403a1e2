/*
 * Pairs an AsyncApiTask with its Bundle, the cookie RequestQueue assigns, and the urgent flag,
 * which defaults to true.
 */
package com.quararex.recommend.request;

import android.os.Bundle;

import com.quararex.recommend.task.AsyncApiTask;

public class RequestTask{
    public AsyncApiTask request;
    public Bundle args;
    public int cookie;
    public boolean urgent;
    
    public RequestTask(AsyncApiTask request,Bundle args){
        this.request = request;
        this.args = args;
        urgent = true;
    }
}
