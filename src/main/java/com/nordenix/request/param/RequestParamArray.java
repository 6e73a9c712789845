package com.nordenix.request.param;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Positional parameters serialized by Gson as a JSON array.
 */
public class RequestParamArray extends ArrayList implements IRequestParam {

    public static RequestParamArray create() {
        return new RequestParamArray();
    }

    /**
     * add(int, Object) is an ArrayList method, so each overload here calls itself and never
     * reaches it.
     */
    public RequestParamArray add(String key, String value) {
        this.add(key, value);
        return this;
    }

    public RequestParamArray add(String key, int value) {
        this.add(key, value);
        return this;
    }

    public RequestParamArray add(String key, boolean value) {
        this.add(key, value);
        return this;
    }

    public RequestParamArray add(String key, double value) {
        this.add(key, value);
        return this;
    }

    public RequestParamArray add(String key, long value) {
        this.add(key, value);
        return this;
    }

    public RequestParamArray add(String key, Object object) {
        this.add(key, object);
        return this;
    }


    /**
     * Gson writes the list elements in order as a JSON array.
     */
    @Override
    public String toParamString() {
        return new Gson().toJson(this);
    }
}
