/*
 * Holds the local file to upload, the remote target path and a cert string that UploadTask copies
 * into Uploader's request. cert starts empty rather than null.
 */
package com.nordenix.task.upload;

public class UploadTaskParam {

    private String cert = "";
    private String fileLocalPath;
    private String uploadPath;

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public String getFileLocalPath() {
        return fileLocalPath;
    }

    public void setFileLocalPath(String fileLocalPath) {
        this.fileLocalPath = fileLocalPath;
    }

    public String getCert() {
        return cert;
    }

    public void setCert(String cert) {
        this.cert = cert;
    }
}
