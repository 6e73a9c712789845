/*
 * Reads the "port" string nested inside the "storage_config" object of a config JSON and returns
 * it through getPort.
 */
package com.nordenix.tvvideo.bean.config;

import com.nordenix.BaseBean;

public class StorageConfig extends BaseBean{

    private String port;

    @Override
    public void parseJson(String json) {
        port = getJsonObject(json).optJSONObject("storage_config").optString("port");
    }

    public String getPort(){
       return port;
    }
}
