/*
 * Reads the single devid field; optString gives an empty string, not null, when the key is absent.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;

import org.json.JSONObject;

/**
 * Reply of GenDev: the device id the server gives this box.
 */
public class GenDevBean extends BaseBean {
    private String devid;

    @Override
    public void parseJson(String jsonStr) {
        JSONObject jsonObject = getJsonObject(jsonStr);
        devid = jsonObject.optString("devid");
    }

    public String getDevid() {
        return devid;
    }
}
