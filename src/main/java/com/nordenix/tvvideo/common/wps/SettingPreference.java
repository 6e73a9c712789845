/*
 * Wraps one private SharedPreferences file, named by PREFS_NAME, with overloaded setters and
 * getters for boolean, String, int and float values. Setters go through the one editor created in
 * the constructor and commit after each put, while getters read the same file and return the
 * caller's default when the key is absent.
 */
package com.nordenix.tvvideo.common.wps;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingPreference {


    public static final String PREFS_NAME = "MyPrefsFile";
    SharedPreferences settings;
    /**
     * Opened with the same name and mode as settings, so reads here see what the editor commits.
     */
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;

    public SettingPreference(Context context) {
        settings = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        sharedPreferences = context.getSharedPreferences(PREFS_NAME,
                Context.MODE_PRIVATE);
        // This single editor serves every setter and is reused across calls rather than created
        // per write.
        editor = settings.edit();
    }


    public boolean setSettingParam(String paramName, boolean paramValue) {
        editor.putBoolean(paramName, paramValue);
        // commit writes to disk synchronously on the calling thread before returning.
        editor.commit();
        return false;
    }

    public boolean setSettingParam(String paramName, String paramValue) {
        editor.putString(paramName, paramValue);
        editor.commit();
        return false;
    }

    public boolean setSettingParam(String paramName, int paramValue) {
        editor.putInt(paramName, paramValue);
        editor.commit();
        return false;
    }

    public boolean setSettingParam(String paramName, float paramValue) {
        editor.putFloat(paramName, paramValue);
        editor.commit();
        return false;
    }

    /**
     * SharedPreferences throws ClassCastException if the key was stored with a different type.
     */
    public boolean getSettingParam(String paramName, boolean defaultValue) {
        return sharedPreferences.getBoolean(paramName, defaultValue);

    }

    public String getSettingParam(String paramName, String defaultValue) {
        return sharedPreferences.getString(paramName, defaultValue);
    }

    public float getSettingParam(String paramName, float defaultValue) {
        return sharedPreferences.getFloat(paramName, defaultValue);
    }

    public int getSettingParam(String paramName, int defaultValue) {
        return sharedPreferences.getInt(paramName, defaultValue);
    }


}
