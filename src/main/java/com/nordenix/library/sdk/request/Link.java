/*
 * Pairs a remote path with a linked path, with optional app and user identifiers for each side.
 */
package com.nordenix.library.sdk.request;

public class Link {
    public String remotePath;
    public String linkedPath;
    public String appid;
    public String appuid;
    public String linkedAppid;
    public String linkedAppuid;

    public Link(String remotepath, String linkedpath, String appid, String appuid, String linkedappid, String linkedappuid) {
        remotePath = remotepath;
        linkedPath = linkedpath;
        this.appid = appid;
        this.appuid = appuid;
        linkedAppid = linkedappid;
        linkedAppuid = linkedappuid;
    }

    public Link(String remotepath, String linkedpath) {
        remotePath = remotepath;
        linkedPath = linkedpath;

        // The two-path form sets all four identifiers to empty strings instead of leaving them
        // null.
        appid = "";
        appuid = "";
        linkedAppid = "";
        linkedAppuid = "";
    }
}
