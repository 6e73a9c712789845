/*
 * A map of request parameters built by chaining add calls and rendered as a JSON object with Gson;
 * being a LinkedHashMap, it keeps keys in first-added order, which the JSON, cookie string and GET
 * query follow.
 */
package com.nordenix.request.param;

import com.google.gson.Gson;

import java.util.LinkedHashMap;

public class RequestParamMap extends LinkedHashMap implements IRequestParam {

    public static RequestParamMap create() {
        return new RequestParamMap();
    }

    public RequestParamMap add(String key, String value) {
        // Adding an existing key replaces its value but keeps its first position.
        this.put(key, value);
        return this;
    }

    public RequestParamMap add(String key, int value) {
        this.put(key, value);
        return this;
    }

    public RequestParamMap add(String key, boolean value) {
        this.put(key, value);
        return this;
    }

    public RequestParamMap add(String key, double value) {
        this.put(key, value);
        return this;
    }

    public RequestParamMap add(String key, long value) {
        this.put(key, value);
        return this;
    }

    public RequestParamMap add(String key, Object object) {
        this.put(key, object);
        return this;
    }

    @Override
    public String toParamString() {
        return new Gson().toJson(this);
    }
}
