/*
 * Holds one file or directory entry from listing results: ids, name, parent, sizes, times, type,
 * state and ownership fields. It also has a classify code drawn from the FILE_CLASSIFY constants,
 * and a deleted check.
 */
package com.nordenix.library.sdk.result;

public class Path {

    /**
     * Values for classify; a new Path starts at FILE_CLASSIFY_DEFAULT.
     */
    public static final int FILE_CLASSIFY_DEFAULT = 0;
    public static final int FILE_CLASSIFY_AUDIO = 1;
    public static final int FILE_CLASSIFY_IMAGE = 2;
    public static final int FILE_CLASSIFY_CAM_VIDEO = 3;
    public static final int FILE_CLASSIFY_FILM = 4;
    public static final int FILE_CLASSIFY_DOCUMENT = 5;

    public String id;
    public String name;
    public String parent;
    public long category;
    public long size;
    public String md5;
    public long ctime;
    public long mtime;
    public long file_count = 0;
    public int file_type;
    public String ext;
    public int state;
    public String linked_id;
    public String owner;
    public long ver;
    public long subapp;
    public int is_trash;// 1回收站，0普通
    public int sync_state;
    public int encrypt;//是否加密文件

    public int classify = FILE_CLASSIFY_DEFAULT;

    public int local_format; //0不是，1是
    public String tags;

    public static String DELETED = "deleted";
    public static int TRASHED = 1;
    
    /**
     * Returns true when md5 holds the "deleted" marker or is_trash equals TRASHED (1). A null md5
     * only fails the first test, because equals is called on the constant.
     */
    public boolean isDeleted() {
        return  DELETED.equals(md5) || TRASHED == is_trash;
    }
}
