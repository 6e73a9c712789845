/*
 * Reads integer "is_show"; only 1 means shown, so a missing key, which optInt makes 0, means
 * hidden.
 */
package com.nordenix.tvvideo.bean.config;

import com.nordenix.BaseBean;

public class FourKConfig extends BaseBean {

    private int is_show;

    @Override
    public void parseJson(String json) {
        is_show = getJsonObject(json).optInt("is_show");
    }

    public boolean isShow() {
        return is_show == 1;
    }
}
