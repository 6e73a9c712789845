/*
 * Holds one on-demand film as three strings read by parseJson from a JSON object string, with
 * plain getters and no setters.
 */
package com.nordenix.tvvideo.bean.movie;

import com.nordenix.BaseBean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One on-demand film of FilmOnDemand: name, cover image url and video url.
 */
public class VodBean extends BaseBean implements Serializable {
    private String name;
    private String cover;
    private String url;

    @Override
    public void parseJson(String jsonStr) {
        JSONObject jsonObject = getJsonObject(jsonStr);
        // optString gives an empty string, not null, when a key is absent. So after parsing, the
        // getters return empty values for missing keys; before parsing, they return null.
        name = jsonObject.optString("name");
        cover = jsonObject.optString("cover");
        url = jsonObject.optString("url");
    }

    public String getName() {
        return name;
    }

    public String getCover() {
        return cover;
    }

    public String getUrl() {
        return url;
    }
}
