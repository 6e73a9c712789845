/*
 * Holds the inputs and the result of one file download: the storage location and app identifiers
 * that are passed to the SDK to resolve a URL, the target folder, and the final file path that
 * DownloadTask fills in once the file is written.
 */
package com.nordenix.task.download;

import android.text.TextUtils;

import com.nordenix.Framework;

public class DownloadFileParam {

    private String appId;
    private String appUid;
    private String storageUrl;
    private String downloadPath;//下载的文件路径 为空的话 是默认APP目录
    private String successFilePath;//下载成功的文件路径
    private long size;//下载的文件大小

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

    public String getStorageUrl() {
        return storageUrl;
    }

    public void setStorageUrl(String storageUrl) {
        this.storageUrl = storageUrl;
    }

    /**
     * Returns the text after the last '/', so "a/b/c.png" gives "c.png". With no slash,
     * lastIndexOf is -1 and the whole string comes back. storageUrl must be set before this is
     * called.
     */
    public String getFileName() {
        return storageUrl.substring(storageUrl.lastIndexOf('/') + 1);
    }

    /**
     * The fallback folder is resolved on every call.
     */
    public String getDownloadPath() {
        return TextUtils.isEmpty(downloadPath) ? Framework.getActivity().getFilesDir().getAbsolutePath() : downloadPath;
    }

    public void setDownloadPath(String downloadPath) {
        this.downloadPath = downloadPath;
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
}
