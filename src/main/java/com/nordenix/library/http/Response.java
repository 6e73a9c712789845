/*
 * Holds a server reply: a status string, a numeric code, detail and msg texts, and an untyped res
 * payload. A reply is built either by the constructor from a success flag or by fromJSON, which
 * parses JSON through YHGson; isSuccess then compares status with STATUS_OK.
 */
package com.nordenix.library.http;

import com.nordenix.library.gson.YHGson;
import com.nordenix.library.gson.YHJsonSyntaxException;

public class Response {
    public String status;
    public int code;
    public String detail;
    public String msg;
    public Object res;

    /**
     * The show argument is stored in msg, and the flag becomes the STATUS_OK or STATUS_FAIL
     * string.
     */
    public Response(boolean isSuccess, int code, String detail, String show, Object res) {
        this.code = code;
        this.detail = detail;
        this.msg = show;
        this.res = res;
        if (isSuccess) {
            this.status = STATUS_OK;
        } else {
            this.status = STATUS_FAIL;
        }
    }

    public static Response fromJSON(String json) throws YHJsonSyntaxException {
        YHGson gson = new YHGson();
        return gson.fromJson(json, Response.class);
    }

    public static String STATUS_OK = "ok";
    public static String STATUS_FAIL = "fail";

    public boolean isSuccess() {
        return status.equals(Response.STATUS_OK)?true:false;
    }

    @Override
    public String toString() {
        return "status=" + status + ", code=" + code + ", msg=" + msg + ", detail=" + detail + ", res=" + res;
    }
}
