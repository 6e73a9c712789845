package com.nordenix.library.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.nordenix.library.YHLibrary;

/**
 * SharedPreferences工具
 */
public class PreferencesUtil {
    /**
     * 清空指定Key的SharedPreferences中的所有数据
     *
     * @param key key
     * @return 操作结果
     */
    public static boolean clearPreference(String key) {
        // Interning makes equal names share one lock object across the process.
        synchronized (key.intern()) {
            SharedPreferences preferences = YHLibrary.getmContext().getSharedPreferences(key, Context.MODE_PRIVATE);
            return preferences.edit().clear().commit();
        }
    }

    /**
     * 存值
     *
     * @param preferenceTag 配置标识符
     * @param key           key
     * @param val           值
     * @return 是否写入成功
     */
    public static boolean setStringValue(String preferenceTag, String key, String val) {
        // The lock is per tag plus key, so writes to different keys of one file are not serialized
        // against each other, and "ab"+"c" shares a lock with "a"+"bc".
        synchronized ((preferenceTag + key).intern()) {
            SharedPreferences preferences = YHLibrary.getmContext().getSharedPreferences(preferenceTag, Context.MODE_PRIVATE);
            // commit() writes synchronously and reports whether the write succeeded.
            return preferences.edit().putString(key, val).commit();
        }

    }

    /**
     * 取值
     *
     * @param preferenceTag 配置标识符
     * @param key           key
     * @param defaultVal    默认值
     * @return 取出的值
     */
    public static String getStringValue(String preferenceTag, String key, String defaultVal) {
        synchronized ((preferenceTag + key).intern()) {
            SharedPreferences preferences = YHLibrary.getmContext().getSharedPreferences(preferenceTag, Context.MODE_PRIVATE);
            return preferences.getString(key, defaultVal);
        }
    }

    /**
     * 写入boolean值
     *
     * @param preferenceTag 配置标识符
     * @param key           key
     * @param val           值
     * @return 是否写入成功
     */
    public static boolean setBooleanValue(String preferenceTag, String key, boolean val) {
        synchronized ((preferenceTag + key).intern()) {
            SharedPreferences preferences = YHLibrary.getmContext().getSharedPreferences(preferenceTag, Context.MODE_PRIVATE);
            return preferences.edit().putBoolean(key, val).commit();
        }

    }

    /**
     * 读取boolean值
     *
     * @param preferenceTag 配置标识符
     * @param key           key
     * @param defaultVal    默认值
     * @return 取出的值
     */
    public static boolean getBooleanValue(String preferenceTag, String key, boolean defaultVal) {
        synchronized ((preferenceTag + key).intern()) {
            SharedPreferences preferences = YHLibrary.getmContext().getSharedPreferences(preferenceTag, Context.MODE_PRIVATE);
            return preferences.getBoolean(key, defaultVal);
        }
    }

    /**
     * 写入Long值
     *
     * @param preferenceTag 配置标识符
     * @param key           key
     * @param val           值
     * @return 是否写入成功
     */
    public static boolean setLongValue(String preferenceTag, String key, long val) {
        synchronized ((preferenceTag + key).intern()) {
            SharedPreferences preferences = YHLibrary.getmContext().getSharedPreferences(preferenceTag, Context.MODE_PRIVATE);
            return preferences.edit().putLong(key, val).commit();
        }

    }

    /**
     * 读取Long值
     *
     * @param preferenceTag 配置标识符
     * @param key           key
     * @param defaultVal    默认值
     * @return 取出的值
     */
    public static long getLongValue(String preferenceTag, String key, long defaultVal) {
        synchronized ((preferenceTag + key).intern()) {
            SharedPreferences preferences = YHLibrary.getmContext().getSharedPreferences(preferenceTag, Context.MODE_PRIVATE);
            return preferences.getLong(key, defaultVal);
        }
    }

    /**
     * 写入int值
     *
     * @param preferenceTag 配置标识符
     * @param key           key
     * @param val           值
     * @return 是否写入成功
     */
    public static boolean setIntValue(String preferenceTag, String key, int val) {
        synchronized ((preferenceTag + key).intern()) {
            SharedPreferences preferences = YHLibrary.getmContext().getSharedPreferences(preferenceTag, Context.MODE_PRIVATE);
            return preferences.edit().putInt(key, val).commit();
        }

    }

    /**
     * 读取int值
     *
     * @param preferenceTag 配置标识符
     * @param key           key
     * @param defaultVal    默认值
     * @return 取出的值
     */
    public static int getIntValue(String preferenceTag, String key, int defaultVal) {
        synchronized ((preferenceTag + key).intern()) {
            SharedPreferences preferences = YHLibrary.getmContext().getSharedPreferences(preferenceTag, Context.MODE_PRIVATE);
            return preferences.getInt(key, defaultVal);
        }
    }
}
