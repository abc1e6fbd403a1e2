package com.quararex.recommend.model;

import android.content.Context;
import android.graphics.Bitmap;

import com.quararex.recommend.AppRecommendManager;

/**
 * One app information, include icon, label, package name, etc.
 */
public final class AppItem implements Cloneable, Comparable {
    
    /** Package name */
    public String packageName;
    /** Enabled flag */
    public boolean enabled = true;
    /** Selected flag */
    public boolean selected = false;
    /** Visible flag */
    public boolean visible = true;
    /** Sort order for app */
    public int sortOrder;
    /** App name */
    public String label;
    /** App version */
    public String versionName;
    /** Description about app */
    public String description;
    /** Storage key */
    public String storageKey;
    /** Storage key id */
    public int storageKeyId;
    /** Category for app */
    public String category;
    /** App icon */
    public Bitmap icon;
    /** Icon url */
    public String iconUrl;
    /** App tags */
    public String tags;
    /** Developer name */
    public String developer;
    /** Screenshot url */
    public String screenshotUrl;
    /** Download url */
    public String downloadUrl;
    /** Timestamp */
    public long timestamp;
    /** Application state */
    public int state = 0;
    /** Recommend priority */
    public int priority = 3;
    
    /**
     * Compare with other by priority, then by sort order.
     * 
     * @param other
     * @return 0 if other is null.
     */
    public int compareWith(AppItem other) {
        if (other == null) {
            return 0;
        }
        else {
            if (priority == other.priority) {
                return sortOrder - other.sortOrder;
            }
            else {
                return priority - other.priority;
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
     * Refresh recommend priority
     * 
     * @param context
     */
    public void refreshPriority(Context context) {
        priority = AppRecommendManager.getAppStatus(context, storageKey, storageKeyId);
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
