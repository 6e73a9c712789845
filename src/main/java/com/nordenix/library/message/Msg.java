/*
 * Untyped key-value message body over a HashMap. When a key is missing or holds another type, the
 * typed getters return null, 0 or false instead of throwing.
 */
package com.nordenix.library.message;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息内容，键值对
 */
public class Msg {
    private Map<String, Object> data = new HashMap<>();

    /**
     * 添加一项，返回自身以便链式调用
     */
    public Msg add(String key, Object value) {
        // A repeated key replaces the earlier value.
        data.put(key, value);
        return this;
    }

    public Object get(String key) {
        return data.get(key);
    }

    /**
     * 不存在返回null，非字符串返回其toString
     */
    public String getString(String key) {
        Object v = data.get(key);
        return v == null ? null : v.toString();
    }

    /**
     * 不存在或不是数字时返回0
     */
    public int getInt(String key) {
        Object v = data.get(key);
        // Any Number is narrowed: 3.9 gives 3, and the long 4294967301 gives 5.
        return v instanceof Number ? ((Number) v).intValue() : 0;
    }

    public long getLong(String key) {
        Object v = data.get(key);
        return v instanceof Number ? ((Number) v).longValue() : 0;
    }

    /**
     * 不存在或不是Boolean时返回false
     */
    public boolean getBoolean(String key) {
        Object v = data.get(key);
        // Only a Boolean counts, so the string "true" still gives false.
        return v instanceof Boolean ? (Boolean) v : false;
    }
}
