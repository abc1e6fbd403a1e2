package com.quararex.auth;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class AppStatusReceiver extends BroadcastReceiver {
    private WoaStatusSender listener;
    final WoaStatusSender owner;

    public AppStatusReceiver(WoaStatusSender owner, WoaStatusSender listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
    	int command;
    	String data;
    	
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
        }

        this.owner.sendEnabled = false;
        command = intent.getIntExtra("key_command", -1);
        data = intent.getStringExtra("key_data");

        Logger.debug("woa_app_status", "command : " + command + " data : " + data);
        if (StringUtils.isNotEmpty(data)) {
            switch (command) {
                case 1:
                	ConfigStore.saveCommandData(context, data);
                	this.listener.setStatus(command, data);
                	return;

                case 3:
                    int index = data.indexOf("|");
                    String[] ts = {"", ""};
                    ts[0] = data.substring(0, index);
                    ts[1] = data.substring(index + 1);
                    try {
                        Logger.debug("woa_app_status", "t0 : " + ts[0] + " t1 : " + ts[1]);
                        ConfigStore.saveTimestamp(context, ts[0], Long.parseLong(ts[1]));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 5:
                	break;

                default:
                	this.listener.setStatus(command, data);
                	return;
            }
            ConfigStore.lastData = data;
        }
        this.listener.setStatus(command, data);
    }
}
