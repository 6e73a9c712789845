/*
 * Mutable record of one local photo or video handled by auto backup, holding file identity,
 * capture location, media dimensions and upload state. Text fields default to "" and numbers to 0,
 * so an object built with the no-argument constructor has no null text fields.
 */
package com.nordenix.library.appmodule;

public class PhotoAutoBackupInfo {

    public String lpath = "";
    public String cluster = "";
    public String appuid = "";
    public String name = "";
    public String fid = "";
    public String md5 = "";
    /**
     * byte
     */
    public long size;
    public long android_pid;
    public long android_album;
    /**
     * sec mtime
     */
    public long mtime;
    /**
     * sec
     */
    public long ctime;
    /**
     * 经度 纬度
     */
    public double lat;
    public double lng;
    /**
     * 文件类型要和照片应用定义保持一致
     */
    public int type;
    /**
     * sec
     */
    public long duration;
    public int width;
    public int height;

    /**
     * 0 未上传 1.上传中 2.上传成功
     */
    public int upload_status;
    /**
     * 上传百分比
     */

    public int upload_progress;

    /**
     * Not a parameter of the full constructor, so it stays 0 unless assigned after construction.
     */
    public long upload_oper_time;

    /**
     * Leaves every field at its declared default.
     */
    public PhotoAutoBackupInfo() {
    }

    /**
     * Assigns each parameter to the field of the same name. lat and lng are both double and width
     * and height are both int, so a call that swaps either pair still compiles.
     */
    public PhotoAutoBackupInfo(String lpath, String cluster, String appuid, String name, String fid, String md5,
                               long size, long android_pid, long android_album, long mtime, long ctime, double lat,
                               double lng, int type, long duration, int width, int height, int upload_status,
                               int upload_progress) {
        this.lpath = lpath;
        this.cluster = cluster;
        this.appuid = appuid;
        this.name = name;
        this.fid = fid;
        this.md5 = md5;
        this.size = size;
        this.android_pid = android_pid;
        this.android_album = android_album;
        this.mtime = mtime;
        this.ctime = ctime;
        this.lat = lat;
        this.lng = lng;
        this.type = type;
        this.duration = duration;
        this.width = width;
        this.height = height;
        this.upload_status = upload_status;
        this.upload_progress = upload_progress;
    }
}
