/*
 * Reply envelope for pushed calls, serialized whole through YHGson.
 */
package com.nordenix.request.sdk;

import com.nordenix.library.gson.YHGson;

public class OnCallResponse {
    public static String STATUS_OK = "ok";
    public static String STATUS_FAIL = "fail";

    public String status;
    public int code;
    public String detail;
    public String show;
    public Object res;

    public OnCallResponse(boolean isSuccess, int code, String detail, String show, Object res) {
        this.code = code;
        this.detail = detail;
        this.show = show;
        this.res = res;
        // Only the boolean picks status: true gives ok and false gives fail; code, detail and show
        // are stored unchanged.
        if (isSuccess) {
            this.status = STATUS_OK;
        } else {
            this.status = STATUS_FAIL;
        }
    }

    public String toJson() {
        YHGson yhGson = new YHGson();
        return yhGson.toJson(this);
    }
}
