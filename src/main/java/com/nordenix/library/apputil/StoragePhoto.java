/*
 * Mutable record of a stored photo with location, media details, a collection flag and an op code
 * that says how the entry changed.
 */
package com.nordenix.library.apputil;

public class StoragePhoto {
    public long id;
    public String lpath;
    public String path;
    public String province;
    public String city;
    public int type;
    public int duration;
    public int thumb;
    public int exist;
    public long size;
    public long create_tm;
    public int collection;
    public String address;
    public long ver;
    /**
     * add|del|update
     */
    public int op;

    /**
     * Values for op. Interface fields are implicitly public static final, and the default op of 0
     * matches none of them.
     */
    public interface OP_TYPE{
        /**
         * 添加
         */
        int ADD = 1;
        /**
         * 更新
         */
        int UPDATE = 2;
        /**
         * 删除
         */
        int DELETE = 3;
    }

}
