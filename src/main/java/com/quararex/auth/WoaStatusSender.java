/*
 * Broadcasts login status intents, then sends a follow-up status broadcast from a WoaStatusTask
 * two seconds after each one. The constructor registers an AppStatusReceiver on the context for
 * "woa_app_status" actions. setStatus stores a command and data in package-visible fields that the
 * task reads and logs when it runs, and sendEnabled decides whether the delayed broadcast goes
 * out.
 */
package com.quararex.auth;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 广播登录验证 状态
 *
 */
public class WoaStatusSender
{
    Context context;
    boolean sendEnabled = true;//默认是传送广播
    int command = -1;// 没有状态保持
    String data = null;
    /**
     * This first task is replaced on every sendStatus call before anything is scheduled.
     */
    private TimerTask timerTask = new WoaStatusTask(this);
    
    /**
     * 注册广播接收状态筛选器類 动态注册广播
     */
    public WoaStatusSender(Context context)
    {
        this.context = context;
        final AppStatusReceiver receiver = new AppStatusReceiver(
                this, this);
        context.registerReceiver(receiver, new IntentFilter(
                "woa_app_status"));
    }

    /**
     * 广播WOA SDK 登录验证 状态
     */
    public void sendStatus(int command, String data)
    {
        try
        {
            Intent intent = new Intent();
            intent.putExtra("key_command", command);
            intent.putExtra("key_data", data);
            intent.setAction("woa_login_status");
            context.sendBroadcast(intent);
            
            Logger.debug("woa_app_status",
                    "command:" + command + " ;data:" + data);
            // Each call creates a new Timer and task, so several sends schedule several separate
            // delayed broadcasts. Any exception from broadcasting or scheduling is caught and
            // ignored.
            Timer timer = new Timer();
            timerTask = new WoaStatusTask(this);
            timer.schedule(timerTask, 2000L);
        }
        catch (Exception e)
        {

        }
    }

    /**
     * 状态保持
     */
    public void setStatus(int command, String data)
    {
        Logger.debug("woa_app_status",
                "command : " + command);
        this.command = command;
        this.data = data;
    }
}
