/*
 * Every library exception carries a failed Response built from a numeric code, a detail string, a
 * show text and an optional result object. The accessors read straight from that Response, and
 * toJson serializes it. ThrowEx maps a server error code to a specific subclass.
 */
package com.nordenix.library.exception;

import com.nordenix.library.gson.YHGson;
import com.nordenix.library.http.Response;

public abstract class BaseException extends Exception {
    Response response;

    public BaseException(int code, String detail, String show) {
        // A null detail is passed on as the text "null".
        response = new Response(false, code, (null == detail ? "null" : detail), show, null);
    }

    public BaseException(int code, String detail, String show, Object res) {
        response = new Response(false, code, (null == detail ? "null" : detail), show, res);
    }

    public int code() {
        return response.code;
    }


    public String getDetail() {
        return response.detail;
    }

    public String getShow() {
        return response.msg;
    }

    public Response getResponse(){
        return response;
    }

    public String toJson() {
        YHGson gson = new YHGson();
        return gson.toJson(response);
    }

    @Override
    public String getMessage() {
        return "code:" + response.code + "\ndetail: " + response.detail + "\nmsg: " + response.msg + "\nres: " + response.res;
    }

    /**
     * NOT_FOUND and CONFLICT get their own types, with url, detail and show folded into one
     * message such as "/a: gone(x)". Any other code becomes ResponseException. The exception is
     * returned, not thrown.
     */
    public static BaseException ThrowEx(String url, int code, String detail, String show) {
        BaseException e;
        String msg = url + ": " + detail + "(" + show + ")";
        switch (code) {
            case ExceptionCode.NOT_FOUND:
                e = new NotFound(msg);
                break;
            case ExceptionCode.CONFLICT:
                e = new Conflict(msg, "");
                break;
            default:
                e = new ResponseException(url, code, detail, show);
        }
        return e;
    }
}
