/*
 * Converts a Map tree into org.json values. mapToJSON walks the entries, and toJSONValue
 * recursively turns nested maps into objects, collections into arrays and null into
 * JSONObject.NULL; any other value goes unchanged to put, which accepts or rejects it.
 */
package com.nordenix.library.utils;

import com.nordenix.library.log.MMLog;

import java.util.Collection;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONUtil {

    /**
     * Map转JSONObject，嵌套的Map和集合转为对象和数组，null值写为JSON null
     */
    public static JSONObject mapToJSON(Map<String, Object> map) {
        JSONObject jo = new JSONObject();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            try {
                jo.put(entry.getKey(), toJSONValue(entry.getValue()));
            } catch (JSONException e) {
                MMLog.printThrowable(e);
            }
        }
        return jo;
    }

    @SuppressWarnings("unchecked")
    private static Object toJSONValue(Object value) {
        if (value == null) {
            // JSONObject.NULL keeps the key present, whereas putting plain null would remove the
            // key.
            return JSONObject.NULL;
        }
        if (value instanceof Map) {
            return mapToJSON((Map<String, Object>) value);
        }
        if (value instanceof Collection) {
            JSONArray arr = new JSONArray();
            for (Object o : (Collection<Object>) value) {
                arr.put(toJSONValue(o));
            }
            return arr;
        }
        return value;
    }
}
