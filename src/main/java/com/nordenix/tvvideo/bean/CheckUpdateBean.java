/*
 * Parses the update-check reply with the opt readers, so a reply without ver reads as 0, meaning
 * no update, and missing text fields read as empty strings.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;

import org.json.JSONObject;

/**
 * Reply of CheckUpdate: ver is the newer version code, or 0 when there is none; title is shown as
 * the version name and is_force 1 means the update can't be skipped.
 */
public class CheckUpdateBean extends BaseBean {
    private int ver;
    private String title;
    private String summary;
    /**
     * size stays as the server's text, not a number.
     */
    private String size;
    private String url;
    private int is_force;

    @Override
    public void parseJson(String jsonStr) {
        JSONObject jsonObject = getJsonObject(jsonStr);
        ver = jsonObject.optInt("ver");
        title = jsonObject.optString("title");
        summary = jsonObject.optString("summary");
        size = jsonObject.optString("size");
        url = jsonObject.optString("url");
        is_force = jsonObject.optInt("is_force");
    }

    public int getVer() {
        return ver;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getSize() {
        return size;
    }

    public String getUrl() {
        return url;
    }

    /**
     * is_force stays a raw int, so callers compare it with 1 themselves.
     */
    public int getIs_force() {
        return is_force;
    }
}
