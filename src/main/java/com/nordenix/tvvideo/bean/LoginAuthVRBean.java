/*
 * Reads the safe code as text with optString, which turns a numeric value into its string form and
 * gives an empty string when the key is absent.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;

import org.json.JSONObject;

/**
 * Reply of LoginAuthVr: the safe code shown on screen and polled with AuthVrState.
 */
public class LoginAuthVRBean extends BaseBean {
    private String num;

    @Override
    public void parseJson(String jsonStr) {
        JSONObject jsonObject = getJsonObject(jsonStr);
        num = jsonObject.optString("num");
    }

    public String getNum() {
        return num;
    }
}
