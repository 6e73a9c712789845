/*
 * Carries the storage location and app identifiers for an image download. getFileName takes the
 * part of storageUrl after the last '/', or the whole string when there is no slash.
 */
package com.nordenix.task.download;

public class DownloadImageParam {

    private String appId;
    private String appUid;
    private String storageUrl;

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

    public String getFileName() {
        return storageUrl.substring(storageUrl.lastIndexOf('/') + 1);
    }
}
