/*
 * Mutable record of one photo or video in an album: ids, paths, location, size and hash, version,
 * and separate upload, commit, update and sync states. spath, city, province, md5, fid and
 * local_path start as "", while cluster, appuid and lpath start as null, so an unset value reads
 * as "" for the first group and null for the second.
 */
package com.nordenix.library.apputil;

public class PhotoInfo {
    public long pid;
    public String cluster;
    public String appuid;
    public long aid;
    public String lpath;
    public String spath = "";
    public double lat;
    public double lng;
    public long create_tm;
    public int type;
    public int duration;
    public int thumb;
    public int exist;
    public long size;
    public String city = "";
    public String province = "";
    public String md5 = "";
    /**
     * 0 未上传 1.上传中 2.上传成功
     */
    public int upload_status;
    /**
     * 0 未请求,1 请求中,2 请求返回
     */
    public int commit_status;
    /**
     * 相册中介类表状态 1 更新 0 未更新
     */
    public int update_status;
    /**
     * 上传百分比
     */
    public int upload_progress;
    public String fid = "";
    public long ver;
    /**
     * 0 未开始同步,1 同步中,2 同步结束
     */
    public int sync_status;
    /**
     * 0 未加密，1 加密模式
     */
    public int encrypt_status;
    public int width;
    public int height;
    public long mtime;
    public int deleted;
    public String local_path = "";
    public int update_type;
}
