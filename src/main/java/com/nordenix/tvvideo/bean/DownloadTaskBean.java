/*
 * Parses one download task by reading its files array and building each element as a
 * DownloadFileBean through the base class list helper.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;

import org.json.JSONObject;

import java.util.List;

/**
 * One download task of the storage, with the files it fetched.
 */
public class DownloadTaskBean extends BaseBean {
    private List<DownloadFileBean> files;

    @Override
    public void parseJson(String jsonStr) {
        JSONObject jsonObject = getJsonObject(jsonStr);
        // getBaseDataList builds an instance of the given class from each element of the array.
        files = (List<DownloadFileBean>) getBaseDataList(getJsonArray(jsonObject.optString("files")), DownloadFileBean.class);
    }

    public List<DownloadFileBean> getFiles() {
        return files;
    }
}
