/*
 * Reply envelope holding a string status, a numeric code, detail, message and a result of any
 * type, converted to and from JSON with YHGson. isSuccess compares status with STATUS_OK.
 */
package com.nordenix.library.sdk;

import com.nordenix.library.gson.YHGson;
import com.nordenix.library.gson.YHJsonSyntaxException;

public class Response {
    public String status;
    public int code;
    public String detail;
    public String msg;
    public Object res;


    public Response(boolean isSuccess, int code, String detail, String msg, Object res) {

        this.code = code;
        this.detail = detail;
        this.msg = msg;
        this.res = res;

        // Only the boolean decides status; code is stored as given and never affects isSuccess.
        if (isSuccess)
            this.status = STATUS_OK;
        else
            this.status = STATUS_FAIL;
    }

    public boolean isSuccess() {
        if (status.equals(STATUS_OK))
            return true;
        else
            return false;
    }

    public static Response fromJSON(String jsonData) throws YHJsonSyntaxException {
        YHGson gson = new YHGson();
        return gson.fromJson(jsonData, Response.class);
    }

    public String toJSON() {
        YHGson gson = new YHGson();
        return gson.toJson(this);
    }

    /**
     * fromJSON responses report success only when their status text equals this value exactly.
     */
    public static String STATUS_OK = "ok";
    public static String STATUS_FAIL = "fail";
}
