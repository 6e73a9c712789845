/*
 * Keeps a JSON object of settings backed by the file at path. The constructor loads the file if it
 * exists or starts empty; if the content is not valid JSON it logs the error, deletes the file and
 * starts empty. Getters return the stored value, or the given default when the name is absent,
 * JSON null or not convertible. Every put writes the whole object back to the file at once.
 */
package com.nordenix.library.config;

import com.nordenix.library.log.YHLog;
import com.nordenix.library.utils.ExceptionUtil;
import com.nordenix.library.utils.FileUtil;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigFile {
    String path;
    JSONObject data;

    public ConfigFile(String path) throws Exception {
        this.path = path;
        if (!FileUtil.isExist(path)) {
            // 文件不存在，创建
            data = new JSONObject("{}");
        } else {
            try {
                data = new JSONObject(FileUtil.fileRead(path));
            } catch (JSONException e) {
                YHLog.e(getClass().getSimpleName(), ExceptionUtil.getStackTraceString(e));
                // 读取内容失败，重置文件
                FileUtil.deleteFile(path);
                data = new JSONObject();
            }
        }
    }

    public void save() throws JSONException, IOException {
        // Serializes with one space of indent per nesting level.
        FileUtil.fileWrite(path, data.toString(1));
    }

    public String getString(String name, String def) {
        // isNull is true both for a missing name and for a JSON null value, so both give def.
        if (!data.isNull(name)) {
            try {
                return data.getString(name);
            } catch (JSONException e) {
                YHLog.e(getClass().getSimpleName(), ExceptionUtil.getStackTraceString(e));
            }
        }
        return def;
    }

    public int getInt(String name, int def) {
        if (!data.isNull(name)) {
            try {
                // getInt accepts numbers and numeric strings and truncates, e.g. 42.9 or "42.9"
                // give 42; a non-numeric value throws and falls through to def.
                return data.getInt(name);
            } catch (JSONException e) {
                YHLog.e(getClass().getSimpleName(), ExceptionUtil.getStackTraceString(e));
            }
        }
        return def;
    }

    public boolean getBoolean(String name, boolean def) {
        if (!data.isNull(name)) {
            try {
                // Strings "true" and "false" are accepted regardless of case; other values give
                // def.
                return data.getBoolean(name);
            } catch (JSONException e) {
                YHLog.e(getClass().getSimpleName(), ExceptionUtil.getStackTraceString(e));
            }
        }
        return def;
    }

    public long getLong(String name, long def) {
        if (!data.isNull(name)) {
            try {
                return data.getLong(name);
            } catch (JSONException e) {
                YHLog.e(getClass().getSimpleName(), ExceptionUtil.getStackTraceString(e));
            }
        }
        return def;
    }

    public void put(String name, String value) throws JSONException, IOException {
        // The value is set in memory before save, so n puts write the file n times.
        data.put(name, value);
        save();
    }

    public void put(String name, int value) throws JSONException, IOException {
        data.put(name, value);
        save();
    }

    public void put(String name, long value) throws JSONException, IOException {
        data.put(name, value);
        save();
    }

    public void put(String name, boolean value) throws JSONException, IOException {
        data.put(name, value);
        save();
    }

    @Override
    public String toString() {
        try {
            // Uses an indent of 2, unlike the single-space indent that save writes.
            return data.toString(2);
        } catch (JSONException e) {
            return e.getMessage();
        }
    }
}
