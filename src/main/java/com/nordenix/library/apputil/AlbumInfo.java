/*
 * Mutable album record: ids and owner, type, photo count, share, exist and deleted flags, time
 * range, device, version, update type and share data.
 */
package com.nordenix.library.apputil;

public class AlbumInfo {

    public long aid;
    public String cluster;
    public String appuid;
    public int type;
    public String name;
    public String creator;
    public long photo_count;
    public int share;
    public int exist;
    public int deleted;
    public String time_range;
    public String grow_up;
    public String devid;
    public long ver;
    public int update_type;
    public String share_data;
}
