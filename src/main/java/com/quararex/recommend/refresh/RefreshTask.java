/*
 * Each run lets RequestQueue start up to three queued requests, then reposts the scheduler's task
 * 200 ms later, keeping the polling loop going.
 */
package com.quararex.recommend.refresh;

import com.quararex.recommend.request.RequestQueue;

class RefreshTask implements Runnable{
    final RefreshScheduler scheduler;
    
    RefreshTask(RefreshScheduler scheduler){
        this.scheduler = scheduler;
    }
    
    public void run() {
        //从队列拿出任务执行，如果没有任务则不处理
        RequestQueue.getInstance().dispatch();  
        
        //设置下次运行时间
        scheduler.handler.postDelayed(scheduler.task, 200);
    }
    
}
