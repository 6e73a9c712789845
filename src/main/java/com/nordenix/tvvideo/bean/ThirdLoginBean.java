/*
 * Reads just the session id from a login response; if the sid key is missing, optString yields an
 * empty string.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;

import org.json.JSONObject;

public class ThirdLoginBean extends BaseBean{
    private String sid;
    @Override
    public void parseJson(String jsonStr) {
        JSONObject jsonObject=getJsonObject(jsonStr);
        sid=jsonObject.optString("sid");
    }

    public String getSid() {
        return sid;
    }
}
