/*
 * Mutable record of a stored file: identity, name and parent, hash and size, times and version,
 * offline, share and deleted flags, and separate upload and download status and progress.
 */
package com.nordenix.library.apputil;

public class AppUtilFileInfo {

    /**
     * Same numbers as the UPDATETYPE_ values in AppUtilCommonDefine, but final here, so these can
     * serve as switch case labels.
     */
    public static final int TYPE_UNRECOGNIZED = 0;
    public static final int TYPE_DELETED = 1;
    public static final int TYPE_UPDATED = 2;
    public static final int TYPE_ADDED = 3;
    public static final int TYPE_MOVED = 4;

    /**
     * Copied from AppUtilCommonDefine once, when this class initializes. Neither side is final,
     * and a later change to either one does not reach the other. UPLOADSTATUS_TASKBEGIN (2) has no
     * alias here.
     */
    public static int FILESTATUS_UNKNOWN = AppUtilCommonDefine.STATUS_UNKNOWN;
    public static int FILESTATUS_WAITING = AppUtilCommonDefine.UPLOADSTATUS_WAITING;//等待上传
    public static int FILESTATUS_UPLOADING = AppUtilCommonDefine.UPLOADSTATUS_UPLOADING;//上传中
    public static int FILESTATUS_UPLOADCOMPLETE = AppUtilCommonDefine.UPLOADSTATUS_UPLOADCOMPLETE;//上传完成
    public static int FILESTATUS_DOWNLOADING = AppUtilCommonDefine.DOWNLOADSTATUS_DOWNLOADING;//下载中
    public static int FILESTATUS_DOWNLOADCOMPLETE = AppUtilCommonDefine.DOWNLOADSTATUS_DOWNLOADCOMPLETE;//下载完成

    public String linked_id;
    public String app_uid;
    public String cluster;
    public String name;
    public String extend_name;
    public String parent;
    public int file_type;
    public int type;

    public String storage;
    public String md5;
    public long size;
    public long ctime;
    public long mtime;
    public long ver;
    public String fid;
    /**
     * 本地计算md5
     */
    public String local_md5;
    public String local_path;
    /**
     * 是否是脱机文件
     */
    public int offline;
    public int share;
    public int deleted;

    /**
     * 上传状态
     */
    public int upload_status;
    /**
     * 下载状态
     */
    public int download_status;
    /**
     * 上传进度
     */
    public int upload_progress;
    /**
     * 下载进度
     */
    public int download_progress;
    public long runnid;
}
