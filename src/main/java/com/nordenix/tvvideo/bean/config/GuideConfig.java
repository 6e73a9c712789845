/*
 * Holds four guide strings read from the top-level keys "primary_guide", "senior_guide",
 * "permission_guide" and "downloadTV_guide" of a config JSON, and hands them out through getters.
 * parseJson must run first, since until then each getter returns null.
 */
package com.nordenix.tvvideo.bean.config;

import com.nordenix.BaseBean;

import org.json.JSONObject;

public class GuideConfig extends BaseBean {
    private String primaryGuide;
    private String seniorGuide;
    private String permissionGuide;
    private String downloadTVGuide;

    @Override
    public void parseJson(String json) {
        // optString turns an absent key into an empty string rather than null.
        JSONObject jsonObject = getJsonObject(json);
        primaryGuide = jsonObject.optString("primary_guide");
        seniorGuide = jsonObject.optString("senior_guide");
        permissionGuide = jsonObject.optString("permission_guide");
        downloadTVGuide = jsonObject.optString("downloadTV_guide");
    }

    public String getPrimaryGuide() {
        return primaryGuide;
    }

    public String getSeniorGuide() {
        return seniorGuide;
    }

    public String getPermissionGuide() {
        return permissionGuide;
    }

    public String getDownloadTVGuide() {
        return downloadTVGuide;
    }
}
