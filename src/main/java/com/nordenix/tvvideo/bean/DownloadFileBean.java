/*
 * File entry filled from JSON by parseJson or copied from a TaskInfo download record. It is
 * Serializable, so it can travel in an Intent or Bundle.
 */
package com.nordenix.tvvideo.bean;

import com.nordenix.BaseBean;
import com.nordenix.library.apputil.TaskInfo;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * One file of a film or of a download task: its fid (getId), name and size.
 */
public class DownloadFileBean extends BaseBean implements Serializable {
    private String fid;
    private String name;
    private long size;

    public DownloadFileBean() {
    }

    public DownloadFileBean(TaskInfo.DownloadFilesInfo downloadFilesInfo) {
        this.fid = downloadFilesInfo.fid;
        this.name = downloadFilesInfo.name;
        this.size = downloadFilesInfo.size;
    }

    @Override
    public void parseJson(String jsonStr) {
        JSONObject jsonObject = getJsonObject(jsonStr);
        fid = jsonObject.optString("fid");
        name = jsonObject.optString("name");
        // optLong gives 0 when size is missing or not numeric, the same as an empty file.
        size = jsonObject.optLong("size");
    }

    public String getId() {
        return fid;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }
}
