/*
 * Parses the reply that starts QR login. The url's image is shown while the id is used to poll
 * AuthState, so the two belong to the same login attempt.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;

import org.json.JSONObject;

/**
 * Reply of StorageAuth: the url of the QR image to show and the id to poll AuthState with.
 */
public class StorageAuthBean extends BaseBean {
    private String url;
    private String id;

    @Override
    public void parseJson(String jsonStr) {
        JSONObject jsonObject = getJsonObject(jsonStr);
        url = jsonObject.optString("url");
        id = jsonObject.optString("id");
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }
}
