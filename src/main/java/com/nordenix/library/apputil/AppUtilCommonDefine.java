/*
 * Shared numeric codes: update types 0 to 4, and one status scale in which 1 to 4 track upload and
 * 5 and 6 track download.
 */
package com.nordenix.library.apputil;

public class AppUtilCommonDefine {

    /**
     * fType
     */
    public static int UPDATETYPE_UNRECOGNIZED = 0;
    /**
     * These fields are static but not final, so they are not compile-time constants, cannot serve
     * as switch case labels, and any code can reassign them.
     */
    public static int UPDATETYPE_DELETED = 1;
    public static int UPDATETYPE_UPDATED = 2;
    public static int UPDATETYPE_ADDED = 3;
    public static int UPDATETYPE_MOVED = 4;


    /**
     * fStatus
     */

    public static int STATUS_UNKNOWN = 0;
    public static int UPLOADSTATUS_WAITING = 1;//等待上传
    public static int UPLOADSTATUS_TASKBEGIN = 2;//准备上传
    public static int UPLOADSTATUS_UPLOADING = 3;//上传中
    public static int UPLOADSTATUS_UPLOADCOMPLETE = 4;//上传完成
    public static int DOWNLOADSTATUS_DOWNLOADING = 5;//下载中
    public static int DOWNLOADSTATUS_DOWNLOADCOMPLETE = 6;//下载完成
}
