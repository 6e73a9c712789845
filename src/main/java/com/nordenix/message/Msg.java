package com.nordenix.message;

import java.util.HashMap;

/**
 * MsgMgr传递的消息体：按名字存放的参数
 */
public class Msg {
    private HashMap<String, Object> params = new HashMap<String, Object>();

    public Msg() {
    }

    /**
     * 返回自身，便于 new Msg().add(..).add(..)
     */
    public Msg add(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public Object get(String key) {
        return params.get(key);
    }

    /**
     * 不存在时为null
     */
    public String getString(String key) {
        return (String) params.get(key);
    }

    /**
     * 不存在时为0
     */
    public int getInt(String key) {
        Object value = params.get(key);
        return value == null ? 0 : ((Number) value).intValue();
    }

    public long getLong(String key) {
        Object value = params.get(key);
        return value == null ? 0 : ((Number) value).longValue();
    }

    /**
     * 不存在时为false
     */
    public boolean getBoolean(String key) {
        Object value = params.get(key);
        return value != null && (Boolean) value;
    }
}
