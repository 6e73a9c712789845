/*
 * Data record for one photo or video entry with public mutable fields, a no-argument constructor,
 * a full constructor and a mark check.
 */
package com.nordenix.library.appmodule;

public class AppModulePhotoInfo
{
    /**
     * cluster, appuid and lpath default to null, while the other strings default to empty.
     */
    public long pid;
    public String cluster;
    public String appuid;
    public String lpath;
    public String name = "";
    public long create_tm;
    public int type;
    public int duration;
    public int thumb;
    public int exist;
    public long size;
    public String city = "";
    public String province = "";
    public String md5 = "";
    public long ver;
    public long mtime;
    public String fid = "";
    public int sync_status;
    public int encrypt_status;
    public int mark;
    public long aid;
    public int width;
    public int height;
    public String local_path = "";
    public int deleted;
    public int update_type;


    public AppModulePhotoInfo() {
    }

    /**
     * Parameter order is not field order: width, height, mtime, deleted, local_path, update_type
     * and aid come last, and mark is not a parameter, so it stays 0 and isMarked returns false
     * until it is assigned.
     */
    public AppModulePhotoInfo(long pid, String cluster, String appuid, String lpath, String name, long create_tm, int type, int duration, int thumb,
                                  int exist, long size, String city, String province, String md5, long ver, String fid, int sync_status, int encrypt_status,
                                  int width, int height, long mtime, int deleted, String local_path, int update_type, long aid) {
        this.pid = pid;
        this.cluster = cluster;
        this.appuid = appuid;
        this.lpath = lpath;
        this.name = name;
        this.create_tm = create_tm;
        this.type = type;
        this.duration = duration;
        this.thumb = thumb;
        this.exist = exist;
        this.size = size;
        this.city = city;
        this.province = province;
        this.md5 = md5;
        this.ver = ver;
        this.fid = fid;
        this.sync_status = sync_status;
        this.encrypt_status = encrypt_status;
        this.width = width;
        this.height = height;
        this.mtime = mtime;
        this.deleted = deleted;
        this.local_path = local_path;
        this.update_type = update_type;
        this.aid = aid;
    }




    public boolean isMarked(){
        // Only a positive mark counts; 0 or negative reads as unmarked.
        return mark > 0 ? true : false;
    }
}
