/*
 * Receives package added, removed and replaced broadcasts and forwards them to a
 * PackageChangeListener, reporting a replacement as an addition. The static register and
 * unregister methods work on the application context. When passed null, they fall back to one
 * lazily created shared instance backed by PackageChangeHandler, so callers that pass null to both
 * act on the same receiver.
 */
package com.quararex.recommend.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class PackageInfoReceiver extends BroadcastReceiver {
    private static PackageInfoReceiver instance = null;
    private PackageChangeListener listener;
    private static IntentFilter packageFilter;

    public PackageInfoReceiver(PackageChangeListener listener) {
        super();
        this.listener = listener;
    }

    /**
     * Not synchronized. The first call creates the instance, and the context argument of any later
     * call is ignored.
     */
    public static PackageInfoReceiver getInstance(Context context){
        if(instance == null){
           context = context.getApplicationContext();
           PackageChangeHandler handler = new PackageChangeHandler();
           instance = new PackageInfoReceiver(handler);
        }
        return instance;
    }

    public  static void register(Context context,PackageInfoReceiver receiver){
        packageFilter= new IntentFilter();
        // Package broadcasts carry a package: data URI, so without this scheme the filter would
        // not match them.
        packageFilter.addDataScheme("package");
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        if(receiver == null) receiver = getInstance(context);
        context = context.getApplicationContext();
        context.registerReceiver(receiver, packageFilter);
    }

    public static void unregister(Context context,PackageInfoReceiver receiver){
        // IllegalArgumentException is swallowed, so unregistering a receiver that is not
        // registered returns quietly.
        if(receiver == null) receiver = getInstance(context);
        context = context.getApplicationContext();
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException e) {
            // receiver was not registered
        }
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if(Intent.ACTION_PACKAGE_ADDED.equals(action)){
            if(this.listener != null) this.listener.onPackageAdded();
        }else if(Intent.ACTION_PACKAGE_REMOVED.equals(action)){
            if(this.listener != null) this.listener.onPackageRemoved();
        }else if(Intent.ACTION_PACKAGE_REPLACED.equals(action)){
            if(this.listener != null) this.listener.onPackageAdded();
        }
    }
}
