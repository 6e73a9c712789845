/*
 * Collects the 25 values of a photo record through chained setters and turns them into an
 * AppModulePhotoInfo. Every setter stores its argument and returns the same builder, so calls can
 * be chained in any order, and a later call for the same field overwrites the earlier one. Nothing
 * is checked on the way. createAppModulePhotoInfo reads whatever the fields hold at that moment,
 * so one builder can produce several records, each reflecting the setters called before it.
 */
package com.nordenix.library.appmodule;

public class AppModulePhotoInfoBuilder {
    private long pid;
    /**
     * Text fields start as an empty string and numeric fields as 0, so a field that is never set
     * is passed on as "" or 0. A setter called with null replaces the empty default with null.
     */
    private String cluster = "";
    private String appuid = "";
    private String lpath = "";
    private String name = "";
    private long create_tm;
    private int type;
    private int duration;
    private int thumb;
    private int exist;
    private long size;
    private String city = "";
    private String province = "";
    private String md5 = "";
    private long ver;
    private String fid = "";
    private int sync_status;
    private int encrypt_status;
    private int width;
    private int height;
    private long mtime;
    private int deleted;
    private String local_path = "";
    private int update_type;
    private long aid;


    /**
     * Pattern shared by every setter below: assign the field, then return this so the next setter
     * can be called on the result.
     */
    public AppModulePhotoInfoBuilder setPid(long pid) {
        this.pid = pid;
        return this;
    }

    public AppModulePhotoInfoBuilder setCluster(String cluster) {
        this.cluster = cluster;
        return this;
    }

    public AppModulePhotoInfoBuilder setAppuid(String appuid) {
        this.appuid = appuid;
        return this;
    }

    public AppModulePhotoInfoBuilder setLpath(String lpath) {
        this.lpath = lpath;
        return this;
    }

    public AppModulePhotoInfoBuilder setName(String name) {
        this.name = name;
        return this;
    }

    public AppModulePhotoInfoBuilder setCreate_tm(long create_tm) {
        this.create_tm = create_tm;
        return this;
    }

    public AppModulePhotoInfoBuilder setType(int type) {
        this.type = type;
        return this;
    }

    public AppModulePhotoInfoBuilder setDuration(int duration) {
        this.duration = duration;
        return this;
    }

    public AppModulePhotoInfoBuilder setThumb(int thumb) {
        this.thumb = thumb;
        return this;
    }

    public AppModulePhotoInfoBuilder setExist(int exist) {
        this.exist = exist;
        return this;
    }

    public AppModulePhotoInfoBuilder setSize(long size) {
        this.size = size;
        return this;
    }

    public AppModulePhotoInfoBuilder setCity(String city) {
        this.city = city;
        return this;
    }

    public AppModulePhotoInfoBuilder setProvince(String province) {
        this.province = province;
        return this;
    }

    public AppModulePhotoInfoBuilder setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public AppModulePhotoInfoBuilder setVer(long ver) {
        this.ver = ver;
        return this;
    }

    public AppModulePhotoInfoBuilder setFid(String fid) {
        this.fid = fid;
        return this;
    }

    public AppModulePhotoInfoBuilder setSync_status(int sync_status) {
        this.sync_status = sync_status;
        return this;
    }

    public AppModulePhotoInfoBuilder setEncrypt_status(int encrypt_status) {
        this.encrypt_status = encrypt_status;
        return this;
    }

    public AppModulePhotoInfoBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public AppModulePhotoInfoBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public AppModulePhotoInfoBuilder setMtime(long mtime) {
        this.mtime = mtime;
        return this;
    }

    public AppModulePhotoInfoBuilder setDeleted(int deleted) {
        this.deleted = deleted;
        return this;
    }

    public AppModulePhotoInfoBuilder setLocal_path(String local_path) {
        this.local_path = local_path;
        return this;
    }

    public AppModulePhotoInfoBuilder setUpdate_type(int update_type) {
        this.update_type = update_type;
        return this;
    }

    public AppModulePhotoInfoBuilder setAid(long aid) {
        this.aid = aid;
        return this;
    }

    /**
     * The arguments must follow the parameter order of the AppModulePhotoInfo constructor. Many
     * neighbours share a type (type, duration, thumb and exist are all int, and city, province and
     * md5 are all String), so a reordering here still compiles but puts values into the wrong
     * fields. Each call builds a new object.
     */
    public AppModulePhotoInfo createAppModulePhotoInfo() {
        return new AppModulePhotoInfo(pid, cluster, appuid, lpath, name, create_tm, type, duration, thumb, exist, size, city, province, md5, ver, fid, sync_status, encrypt_status, width, height, mtime, deleted, local_path, update_type, aid);
    }
}
