/*
 * Names three thumbnail variants by a path string.
 */
package com.nordenix.library.sdk.request;

public enum ThumbnailType {
    ORI_IMAGE("ORI_ORI"),
    THUMBNAIL_ORI("0_0"),
    THUMBNAIL_200("200_200");

    private String path = "";

    public String getPath() {
        return path;
    }

    private ThumbnailType(String path) {
        // The suffix is prefixed here, so THUMBNAIL_200.getPath() returns "yhtx_thumb_200_200".
        this.path = "yhtx_thumb_" + path;
    }

}
