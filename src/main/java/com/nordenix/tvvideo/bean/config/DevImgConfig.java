/*
 * Pulls the "dev_img" object out of a config JSON, turns it into a string map, and looks image
 * strings up by type.
 */
package com.nordenix.tvvideo.bean.config;

import com.nordenix.BaseBean;

import java.util.Map;

import org.json.JSONObject;

public class DevImgConfig extends BaseBean {

    private JSONObject dev_img;
    private Map<String, String> img_map;

    @Override
    public void parseJson(String json) {
        dev_img = (JSONObject) getJsonObject(json).opt("dev_img");
        img_map = getMap(dev_img);
    }

    public String getDevImgByType(String type) {
        // A null map or an unknown type both give an empty string.
        if (img_map != null && img_map.containsKey(type)) {
            return img_map.get(type);
        } else {
            return "";
        }
    }
}
