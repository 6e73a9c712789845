/*
 * Fluent builder for PhotoAutoBackupInfo. Each setter stores one value and returns the builder,
 * and createPhotoAutoBackupInfo passes all 19 stored values to the full constructor. The defaults
 * match the target class, with text fields as "" and numbers as 0, so unset fields arrive
 * unchanged. upload_oper_time has no field or setter here, so records built this way keep it at 0
 * until it is assigned directly.
 */
package com.nordenix.library.appmodule;

public class PhotoAutoBackupInfoBuilder {

    /**
     * These six text fields are public, so they can also be read or assigned directly. The setters
     * and direct assignment write the same field, and whichever runs last wins.
     */
    public String lpath = "";
    public String cluster = "";
    public String appuid = "";
    public String name = "";
    public String fid = "";
    public String md5 = "";
    /**
     * byte
     */
    private long size;
    private long android_pid;
    private long android_album;
    /**
     * sec mtime
     */
    private long mtime;
    /**
     * sec
     */
    private long ctime;
    /**
     * 经度 纬度
     */
    private double lat;
    private double lng;
    /**
     * 文件类型要和照片应用定义保持一致
     */
    private int type;
    /**
     * sec
     */
    private long duration;
    private int width;
    private int height;
    /**
     * 0 未上传 1.上传中 2.上传成功
     */
    private int upload_status;
    /**
     * 上传百分比
     */
    private int upload_progress;


    public PhotoAutoBackupInfoBuilder setLpath(String lpath) {
        this.lpath = lpath;
        return this;
    }

    public PhotoAutoBackupInfoBuilder setCluster(String cluster) {
        this.cluster = cluster;
        return this;
    }

    public PhotoAutoBackupInfoBuilder setAppuid(String appuid) {
        this.appuid = appuid;
        return this;
    }

    public PhotoAutoBackupInfoBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public PhotoAutoBackupInfoBuilder setFid(String fid) {
        this.fid = fid;
        return this;
    }

    public PhotoAutoBackupInfoBuilder setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public PhotoAutoBackupInfoBuilder setSize(long size) {
        this.size = size;
        return this;
    }

    public PhotoAutoBackupInfoBuilder setAndroid_pid(long android_pid) {
        this.android_pid = android_pid;
        return this;
    }

    public PhotoAutoBackupInfoBuilder setAndroid_album(long android_album) {
        this.android_album = android_album;
        return this;
    }

    public PhotoAutoBackupInfoBuilder setMtime(long mtime) {
        this.mtime = mtime;
        return this;
    }

    public PhotoAutoBackupInfoBuilder setCtime(long ctime) {
        this.ctime = ctime;
        return this;
    }

    public PhotoAutoBackupInfoBuilder setLat(double lat) {
        this.lat = lat;
        return this;
    }

    public PhotoAutoBackupInfoBuilder setLng(double lng) {
        this.lng = lng;
        return this;
    }

    public PhotoAutoBackupInfoBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public PhotoAutoBackupInfoBuilder setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public PhotoAutoBackupInfoBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public PhotoAutoBackupInfoBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public PhotoAutoBackupInfoBuilder setUpload_status(int upload_status) {
        this.upload_status = upload_status;
        return this;
    }

    public PhotoAutoBackupInfoBuilder setUpload_progress(int upload_progress) {
        this.upload_progress = upload_progress;
        return this;
    }

    /**
     * Arguments follow the order of the 19-parameter constructor. The neighbouring pairs lat/lng
     * (double) and width/height (int) share a type, so swapping either pair compiles silently.
     * Every call returns a new object, so the builder can be reused after changing only a few
     * fields.
     */
    public PhotoAutoBackupInfo createPhotoAutoBackupInfo() {
        return new PhotoAutoBackupInfo(this.lpath, this.cluster, this.appuid, this.name, this.fid, this.md5, this.size, this.android_pid, this.android_album,
                this.mtime, this.ctime, this.lat, this.lng, this.type, this.duration, this.width, this.height, this.upload_status, this.upload_progress);
    }
}
