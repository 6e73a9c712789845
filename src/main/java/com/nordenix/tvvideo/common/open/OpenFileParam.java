/*
 * Holds what is needed to open one file: its remote identifiers (app id, app uid, cluster id,
 * fid), name, size, modification time and an optional path to a local copy.
 * isExistsLocalPathAndFile uses that path to decide whether a download can be skipped.
 */
package com.nordenix.tvvideo.common.open;

import android.text.TextUtils;

import java.io.File;

public class OpenFileParam {
    private String appId;
    private String appUid;
    private String clusterId;
    private String fid;
    private String localPath;
    private long size;
    private long mtime;

    public long getMtime() {
        return mtime;
    }

    public void setMtime(long mtime) {
        this.mtime = mtime;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppUid() {
        return appUid;
    }

    public void setAppUid(String appUid) {
        this.appUid = appUid;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * Callers use this both as the file name for the app lookup and as the name of the download.
     */
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFid() {
        return fid;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    /**
     * False for a null or empty path. Otherwise it is true whenever something exists at the path,
     * which with File.exists includes a directory.
     */
    public boolean isExistsLocalPathAndFile (){
        if (TextUtils.isEmpty(localPath))
            return false;
        File file = new File(localPath);
        return file.exists();
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getSize() {
        return size;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }
}
