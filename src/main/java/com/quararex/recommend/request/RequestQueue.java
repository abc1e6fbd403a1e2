/*
 * Process-wide FIFO of RequestTask objects, filled by submit and submitWithCookie and drained by
 * dispatch, which the refresh loop calls every 200 ms. Each accepted task carries a cookie, either
 * generated or supplied by the caller. Once dispatched, the task is kept in the running map under
 * that cookie until finish removes it. Non-urgent tasks whose generated id is already in recentIds
 * are refused, and the call returns 0.
 */
package com.quararex.recommend.request;

import android.os.Bundle;
import android.util.Log;

import com.quararex.recommend.task.AsyncApiTask;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class RequestQueue{
    private static RequestQueue instance = new RequestQueue();

    /**
     * addAndGet increments before returning, so the first generated cookie is 1001.
     */
    private AtomicInteger cookieSeq = new AtomicInteger(1000);

    private LinkedList queue = null;

    private Map running = null;
    
    private List recentIds = null;

    public static int submitWithCookie(int cookie, AsyncApiTask task, Bundle args,boolean urgent){
        RequestTask t = new RequestTask(task, args);
        t.urgent = urgent;
        return getInstance().offerWithCookie(cookie, t);
    }

    public static int submit(AsyncApiTask task, Bundle args,boolean urgent){
        RequestTask t = new RequestTask(task, args);
        t.urgent = urgent;
        return getInstance().offer(t);
    }

    public static RequestQueue getInstance(){
        return instance;
    }

    private RequestQueue(){
        queue = new LinkedList();
        running = new HashMap();
        recentIds = new ArrayList();
    }
    
    /**
     * The cookie is taken as given; if two dispatched tasks share one, the later entry replaces
     * the earlier one in running.
     */
    public synchronized Integer offerWithCookie(int cookie,RequestTask task) {
	//判断去重
	long taskId = task.request.generateTaskId();
	if(!task.urgent){
	    for(int i=0;i< recentIds.size();i++){
		if(taskId == ((Long)recentIds.get(i)).longValue()){
		    return 0;
		}
	    }
	}

	task.cookie = cookie;
	queue.offer(task);
	return cookie;
    }

    public synchronized Integer offer(RequestTask task){
        if(task == null)
            return 0;

        // The cookie is assigned before the duplicate check, so a refused task still uses up a
        // counter value.
        task.cookie = nextCookie();
        
        //判断去重

        long taskId = Math.abs(task.request.generateTaskId());
        
         if(!task.urgent){
            for(int i=0;i< recentIds.size();i++){
                if(taskId == ((Long)recentIds.get(i)).longValue()){
                    return 0;
                }
            }
        }
         
        if(task.cookie == 0) {
            Log.d("Const.Tag","Cookie:" + task.cookie);
        }
        queue.offer(task);
        
        return task.cookie;
    }
    
    public void finish(int cookie){
        // The int cookie is autoboxed to Integer, matching the keys dispatch puts into running.
        AsyncApiTask task = (AsyncApiTask)running.get(cookie);
        if(task != null){
            long taskId = task.generateTaskId();
            // Long.valueOf removes the id by value rather than treating it as a list index.
            recentIds.remove(Long.valueOf(taskId));
            running.remove(Integer.valueOf(cookie));
        }
        
    }
    
    public AsyncApiTask getRunning(int cookie){
        AsyncApiTask task = (AsyncApiTask)running.get(cookie);
        return task;
    }

    public synchronized Integer nextCookie(){
        return getInstance().cookieSeq.addAndGet(1);
    }

    public synchronized RequestTask poll(){
        if(queue == null)
            return null;
        if(queue.size() == 0)
            return null;
        Object obj = queue.poll();
        if(obj == null)
            return null;

        return (RequestTask)obj;
    }
    
    public void dispatch(){
        // At most three tasks start per call; with the 200 ms loop that allows about 15 starts per
        // second.
        int max = 3;
        for(int i = 0;i < max;i++){
            
            RequestTask task = poll();
            if(task == null)
                break;
            
            if(task.cookie == 0){
                Log.d("Rmd2.1h fix2", "Cookie:" + this.cookieSeq );
            }
            task.request.execute(task.args,task.cookie);
            
            // Recorded after execute under the boxed cookie, where finish and getRunning look it
            // up.
            running.put(task.cookie, task.request);
            // After this the running map holds the only reference this queue keeps to the
            // AsyncApiTask.
            task.request = null;
        }
    }

}
