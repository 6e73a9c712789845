/*
 * Wraps one Gson instance for JSON conversion and turns Gson's unchecked JsonSyntaxException into
 * the checked YHJsonSyntaxException, so callers must handle malformed input.
 */
package com.nordenix.library.gson;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonSyntaxException;

import java.lang.reflect.Type;

public class YHGson {
    Gson gson = null;

    public YHGson() {
        gson = new GsonBuilder().disableHtmlEscaping().create();
    }

    public <T> T fromJson(String json, Class<T> classOfT) throws YHJsonSyntaxException {
        try {
            return gson.fromJson(json, classOfT);
        } catch (JsonSyntaxException e) {
            throw new YHJsonSyntaxException(e);
        }
    }

    public <T> T fromJson(String json, Type typeOfT) throws YHJsonSyntaxException {
        try {
            return gson.fromJson(json, typeOfT);
        } catch (JsonSyntaxException e) {
            throw new YHJsonSyntaxException(e);
        }
    }


    public String toJson(Object src) {
        return gson.toJson(src);
    }
}
