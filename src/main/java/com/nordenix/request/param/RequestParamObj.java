/*
 * Wraps one arbitrary object as a parameter; toParamString serializes it with Gson, and
 * RequestSdkData unwraps it so the object itself becomes the body.
 */
package com.nordenix.request.param;

import com.google.gson.Gson;

public class RequestParamObj implements IRequestParam {

    private Object object;

    public static RequestParamObj create(Object object) {
        return new RequestParamObj(object);
    }

    public RequestParamObj(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    @Override
    public String toParamString() {
        return new Gson().toJson(object);
    }
}
