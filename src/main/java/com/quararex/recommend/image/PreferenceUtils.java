package com.quararex.recommend.image;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Preference utilities.
 */
public class PreferenceUtils {
    
    /**
     * @return "" if parameters have error, the saved value.
     */
    public static String getPreferenceString(Context context, String name, String key) {
        if (context != null && name != null && key != null) {
            return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, "");
        }
        else {
            return "";
        }
    }
    
    /**
     * Stores the value, or removes the key if value is null.
     * 
     * @return true if the change was committed, false otherwise.
     */
    public static boolean setPreferenceInt(Context context, String name, String key, Integer value) {
        if (context != null && name != null && key != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            if (value == null) {
                editor.remove(key);
            }
            else {
                editor.putInt(key, value);
            }
            return editor.commit();
        }
        else {
            return false;
        }
    }
    
    /**
     * Stores the value, or removes the key if value is null.
     * 
     * @return true if the change was committed, false otherwise.
     */
    public static boolean setPreferenceLong(Context context, String name, String key, Long value) {
        if (context != null && name != null && key != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            if (value == null) {
                editor.remove(key);
            }
            else {
                editor.putLong(key, value);
            }
            return editor.commit();
        }
        else {
            return false;
        }
    }
    
    /**
     * Stores the value, or removes the key if value is null.
     * 
     * @return true if the change was committed, false otherwise.
     */
    public static boolean setPreferenceString(Context context, String name, String key, String value) {
        if (context != null && name != null && key != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
            if (value == null) {
                editor.remove(key);
            }
            else {
                editor.putString(key, value);
            }
            return editor.commit();
        }
        else {
            return false;
        }
    }
    
}
