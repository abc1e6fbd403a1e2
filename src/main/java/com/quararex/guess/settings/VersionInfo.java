/*
 * Reports the app's version label and install-file date from the package manager's record for the
 * app's own package; each getter repeats the lookup and falls back to a fixed string if the
 * package isn't found.
 */
package com.quararex.guess.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public final class VersionInfo {
    private Context mContext;

    public VersionInfo(Context context) {
        this.mContext = context;
    }

    /**
     * Prefixes versionName with "v", so a versionName of 2.3 becomes "v2.3".
     */
    public String getVersion() {
        String version = "";

        try {
            PackageManager mgr = this.mContext.getPackageManager();
            PackageInfo pkgInfo = mgr.getPackageInfo(this.mContext.getPackageName(), 0);
            String versionStr = pkgInfo.versionName;
            version = "v" + versionStr;
        } catch (PackageManager.NameNotFoundException e) {
            version = "v1.0";
        }
        return version;
    }

    public String getVersionTime() {
        String date = "";
        try {
            PackageManager mgr = this.mContext.getPackageManager();
            PackageInfo pkgInfo = mgr.getPackageInfo(this.mContext.getPackageName(), 0);
            // The date is the installed APK file's last-modified time, formatted in the default
            // time zone; lastModified gives 0 for a file it can't read.
            File dev = new File(pkgInfo.applicationInfo.sourceDir);

            Date d = new Date();
            d.setTime(dev.lastModified());
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
            date = f.format(d);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            date = "2011-10-24";
        }

        return date;
    }
}
