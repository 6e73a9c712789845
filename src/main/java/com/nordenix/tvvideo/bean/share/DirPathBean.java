/*
 * Holds a directory's fid and name, read by parseJson from a JSON string through the base class's
 * getJsonObject; optString turns a missing key into an empty string rather than null.
 */
package com.nordenix.tvvideo.bean.share;

import com.nordenix.BaseBean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * <p>Title:目录路径 </p>
 * <p>Description: </p>
 */
public class DirPathBean extends BaseBean implements Serializable {
    private String fid;
    private String name;

    @Override
    public void parseJson(String jsonStr) {
        JSONObject jsonObject = getJsonObject(jsonStr);
        this.fid = jsonObject.optString("fid");
        this.name = jsonObject.optString("name");
    }

    public String getFid() {
        return fid;
    }

    public String getName() {
        return name;
    }
}
