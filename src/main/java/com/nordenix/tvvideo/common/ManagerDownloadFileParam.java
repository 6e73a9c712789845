/*
 * Mutable holder for the parameters of one file download: identifiers such as fid, the app ids and
 * cluster id, plus the name, size, modification time, the target parent folder, the final file
 * path, and whether the SDK performs the download. Every accessor simply stores or returns its
 * field, except the parent-path getter, which substitutes the app's external cache directory when
 * no folder was set.
 */
package com.nordenix.tvvideo.common;

import android.text.TextUtils;

import com.nordenix.Framework;
import com.nordenix.util.StorageUtil;

import java.io.File;

public class ManagerDownloadFileParam {
    private long mtime;
    private String appId;
    private String appUid;
    private String name;
    private String fid;
    private String downloadParentPath;
    /**
     * Filled in separately from downloadParentPath; nothing in this class derives one from the
     * other.
     */
    private String successFilePath;
    private long size;
    private String clusterId;
    /**
     * Defaults to false until setDownloadBySdk is called.
     */
    private boolean downloadBySdk;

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

    public String getDownloadParentPath() {
        // Null and empty are both treated as unset and replaced by the cache directory with a
        // trailing separator, so a file name can be appended directly. A set value such as
        // "/sdcard/dl" comes back unchanged, with no separator added, so callers get a trailing
        // separator only in the fallback case.
        return TextUtils.isEmpty(downloadParentPath) ? StorageUtil.getExternalCacheDir(Framework.getAppContext()) + File.separator : downloadParentPath;
    }

    public void setDownloadParentPath(String downloadParentPath) {
        this.downloadParentPath = downloadParentPath;
    }

    public String getSuccessFilePath() {
        return successFilePath;
    }

    public void setSuccessFilePath(String successFilePath) {
        this.successFilePath = successFilePath;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public String getClusterId() {
        return clusterId;
    }

    public void setClusterId(String clusterId) {
        this.clusterId = clusterId;
    }

    public boolean isDownloadBySdk() {
        return downloadBySdk;
    }

    public void setDownloadBySdk(boolean downloadBySdk) {
        this.downloadBySdk = downloadBySdk;
    }
}
