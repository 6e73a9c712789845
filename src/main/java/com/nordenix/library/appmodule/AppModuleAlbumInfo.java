/*
 * Data record for one album with public mutable fields; strings default to empty, numbers to 0,
 * and localCover stays null until assigned.
 */
package com.nordenix.library.appmodule;

public class AppModuleAlbumInfo
{
    public String cluster = "";
    public String appuid = "";
    public long aid;
    public String name = "";
    public String grow_up = "";
    public int type;
    public String time_range = "";
    public long photo_count;
    public String cover = "";
    public long ver;
    public int share;
    public int exist;
    public int deleted;
    public int update_type;
    public String wechatUsers = "";
    public String[] localCover;
}
