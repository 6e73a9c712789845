/*
 * Parses the poll reply of QR or safe-code login with optString and optInt, so absent fields
 * become empty strings or 0.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;

import org.json.JSONObject;

/**
 * Reply of AuthState (QR code) and AuthVrState (safe code): once the phone confirms, state turns
 * to 1 and the account's appuid, clusterid and auth come with it.
 */
public class AuthStateBean extends BaseBean {
    private String appuid;
    private String clusterid;
    private String auth;
    private int state;

    @Override
    public void parseJson(String jsonStr) {
        JSONObject jsonObject = getJsonObject(jsonStr);
        appuid = jsonObject.optString("appuid");
        clusterid = jsonObject.optString("clusterid");
        auth = jsonObject.optString("auth");
        state = jsonObject.optInt("state");
    }

    /**
     * Both checks test the same value, state 1. Any other state, including a missing one parsed as
     * 0, means the phone hasn't confirmed yet.
     */
    public boolean isQRLogin() {
        return state == 1;
    }

    public boolean isCodeLogin() {
        return state == 1;
    }

    public String getAppuid() {
        return appuid;
    }

    public String getClusterid() {
        return clusterid;
    }

    public String getAuth() {
        return auth;
    }
}
