/*
 * Copies ten string fields, three contents, two sizes, three titles and two URLs, from the top
 * level of a config JSON and exposes each through its own getter. Values are stored as raw strings
 * with no checking or conversion, so the sizes stay text. parseJson must run before any getter,
 * which otherwise returns null.
 */
package com.nordenix.tvvideo.bean.config;

import com.nordenix.BaseBean;

import org.json.JSONObject;

public class SuperDiskConfig extends BaseBean {

    private String content1;
    private String content2;
    private String content3;
    private String size1;
    private String size2;
    private String title1;
    private String title2;
    private String title3;
    /**
     * The two URL fields and their getters keep the JSON key names, underscores included.
     */
    private String disk_requirement_url;
    private String super_disk_rule_url;

    @Override
    public void parseJson(String json) {
        // optString gives an empty string for each absent key, so a partial JSON still fills every
        // field.
        JSONObject jsonObject = getJsonObject(json);
        content1 = jsonObject.optString("content1");
        content2 = jsonObject.optString("content2");
        content3 = jsonObject.optString("content3");
        size1 = jsonObject.optString("size1");
        size2 = jsonObject.optString("size2");
        title1 = jsonObject.optString("title1");
        title2 = jsonObject.optString("title2");
        title3 = jsonObject.optString("title3");
        disk_requirement_url = jsonObject.optString("disk_requirement_url");
        super_disk_rule_url = jsonObject.optString("super_disk_rule_url");
    }

    public String getContent1() {
        return content1;
    }

    public String getContent2() {
        return content2;
    }

    public String getContent3() {
        return content3;
    }

    public String getSize1() {
        return size1;
    }

    public String getSize2() {
        return size2;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle3() {
        return title3;
    }

    public String getDisk_requirement_url() {
        return disk_requirement_url;
    }

    public String getSuper_disk_rule_url() {
        return super_disk_rule_url;
    }
}
