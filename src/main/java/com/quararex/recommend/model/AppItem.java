package com.quararex.recommend.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.quararex.recommend.AppRecommendManager;

/**
 * One app information, include icon, label, package name, etc.
 */
public final class AppItem implements Cloneable, Comparable {
    
    /** App id on the recommend server */
    public String appId;
    /** Only brief data stored, details to be requested */
    public boolean brief = true;
    /** New flag */
    public boolean isNew = false;
    /** Visible flag */
    public boolean visible = true;
    /** Sort order for app */
    public int sortOrder;
    /** App name */
    public String label;
    /** Description about app */
    public String description;
    /** Author of app */
    public String author;
    /** Package name */
    public String packageName;
    /** Package version code */
    public int versionCode;
    /** Icon url */
    public String iconUrl;
    /** App icon */
    public Bitmap icon;
    /** App version */
    public String versionName;
    /** App language */
    public String language;
    /** Screenshot urls, separated by ';' */
    public String screenshotUrls;
    /** Package size */
    public String packageSize;
    /** Download url */
    public String downloadUrl;
    /** Create time */
    public long createTime;
    /** Download count */
    public int downloadCount = 0;
    /** App status: 0 update downloaded, 1 downloaded, 2 can update, 3 not installed, 4 installed */
    public int status = 3;
    
    /**
     * Compare with other by status, then by sort order.
     * 
     * @param other
     * @return 0 if other is null.
     */
    public int compareWith(AppItem other) {
        if (other == null) {
            return 0;
        }
        else {
            if (status == other.status) {
                return sortOrder - other.sortOrder;
            }
            else {
                return status - other.status;
            }
        }
    }
    
    /**
     * @return a copy of this object.
     */
    public AppItem copy() {
        try {
            return (AppItem) super.clone();
        }
        catch (CloneNotSupportedException e) {
            return null;
        }
    }
    
    /**
     * Refresh app status
     * 
     * @param context
     */
    public void refreshStatus(Context context) {
        status = AppRecommendManager.getAppStatus(context, packageName, versionCode);
    }
    
    /**
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        return copy();
    }
    
    /**
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Object o) {
        return compareWith((AppItem) o);
    }
    
}
