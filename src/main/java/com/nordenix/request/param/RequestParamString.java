/*
 * Passes a ready-made string through unchanged, with no JSON encoding; toString returns the same
 * text, which RequestSdkData relies on when building the body.
 */
package com.nordenix.request.param;

public class RequestParamString implements IRequestParam {

    private String str = "";

    public static RequestParamString create() {
        return new RequestParamString();
    }

    public RequestParamString setString(String str) {
        this.str = str;
        return this;
    }

    @Override
    public String toParamString() {
        return str;
    }

    @Override
    public String toString() {
        return str;
    }
}
