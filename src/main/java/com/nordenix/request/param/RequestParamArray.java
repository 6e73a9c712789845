/*
 * An ordered list of request values, built by chaining add calls and rendered as a JSON array with
 * Gson.
 */
package com.nordenix.request.param;

import com.google.gson.Gson;

import java.util.ArrayList;

public class RequestParamArray extends ArrayList implements IRequestParam {

    public static RequestParamArray create() {
        return new RequestParamArray();
    }

    /**
     * The key only names the parameter for the caller; the value is appended in order.
     */
    public RequestParamArray add(String key, String value) {
        super.add(value);
        return this;
    }

    public RequestParamArray add(String key, int value) {
        super.add(value);
        return this;
    }

    public RequestParamArray add(String key, boolean value) {
        super.add(value);
        return this;
    }

    public RequestParamArray add(String key, double value) {
        super.add(value);
        return this;
    }

    public RequestParamArray add(String key, long value) {
        super.add(value);
        return this;
    }

    /**
     * Stores the object itself; toParamString later serializes it with Gson as nested JSON.
     */
    public RequestParamArray add(String key, Object object) {
        super.add(object);
        return this;
    }


    /**
     * Serializes in insertion order without keys, e.g. add("a","x").add("b",2) gives ["x",2].
     */
    @Override
    public String toParamString() {
        return new Gson().toJson(this);
    }
}
