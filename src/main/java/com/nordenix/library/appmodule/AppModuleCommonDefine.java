/*
 * Numeric codes, grouped by the comments between them, for update types, task states, backup file
 * kinds, sync states, download channels, recycle-bin entries, sort orders, recent operations,
 * gender, album kinds and thumbnail sizes. Every field is a public static int that is not final,
 * so code can reassign it and readers such as AppModuleFileInfo see the value current at call
 * time. Values repeat across groups, for example 1 is both UPDATETYPE_DELETED and
 * TASKSTATUS_RUNNING, so a number only has meaning together with the field it is stored in.
 */
package com.nordenix.library.appmodule;

public class AppModuleCommonDefine
{
    /**
     * Update-type codes run from 0 to 4, with 0 for an unrecognised change.
     */
    public static int UPDATETYPE_UNRECOGNIZED = 0; // 未识别状态
    public static int UPDATETYPE_DELETED = 1; // 已删除
    public static int UPDATETYPE_UPDATED = 2; // 已更新
    public static int UPDATETYPE_ADDED = 3; // 已添加
    public static int UPDATETYPE_MOVED = 4; // 已移动

    /**
     * Per-task states 0 to 9, separate from the TASKSTATUS group below, which reuses 0 to 4 with
     * other meanings.
     */
    public static int SINGLETASKSTATUS_UNKNOWN = 0;
    public static int SINGLETASKSTATUS_WAITING = 1;
    public static int SINGLETASKSTATUS_QUEUEING = 2;
    public static int SINGLETASKSTATUS_TASKBEGIN = 3;
    public static int SINGLETASKSTATUS_TASKNOWIFI = 4;
    public static int SINGLETASKSTATUS_UPLOADING = 5;
    public static int SINGLETASKSTATUS_TASKFAILED = 6;
    public static int SINGLETASKSTATUS_UPLOADCOMPLETE = 7;
    public static int SINGLETASKSTATUS_DOWNLOADING = 8;
    public static int SINGLETASKSTATUS_DOWNLOADCOMPLETE = 9;
    //上传下载任务状态
    //上传任务状态
    public static int TASKSTATUS_REARY = 0;
    public static int TASKSTATUS_RUNNING = 1;
    public static int TASKSTATUS_SUSPENDED = 2;
    public static int TASKSTATUS_NOWIFI = 3;
    public static int TASKSTATUS_COMPLETE = 4;

    //应用自动备份时文件类型
    public static int AUTOBACKUP_PHOTOTYPE_PHOTO = 1;           //图片
    public static int AUTOBACKUP_PHOTOTYPE_VIDEO = 2;           //视频
    public static int AUTOBACKUP_PHOTOTYPE_SCREEN_SHOT = 3;     //截图
    public static int AUTOBACKUP_PHOTOTYPE_SELFIE = 4;          //自拍

    /**
     * Sync states start at 1, so an int field left at its default of 0 matches none of them.
     */
    public static int FILE_SYNC_STATUS_BOTH = 1;//文件本地存在，云端也存在
    public static int FILE_SYNC_STATUS_CLOUD = 2;//文件云端存在，本地不存在
    public static int FILE_SYNC_STATUS_LOCAL = 3;//文件本地存在，云端不存在


    /**
     * AppModuleFileInfo.isInEncrypt compares subapp against this exact value.
     */
    public static int ENCRYPT_SUBAPP = -1802506934;//加密应用的subapp


    //文件列表下载的方式
    public static int DOWNLOADCHANNEL_LAN = 0;           //内网下载方式
    /**
     * Channels run 0 to 3, so an unset int such as AppModuleFileInfo.downloadChannel reads as
     * DOWNLOADCHANNEL_LAN.
     */
    public static int DOWNLOADCHANNEL_CLOUD = 1;         //应用云端下载方式
    public static int DOWNLOADCHANNEL_P2P = 2;           //P2P下载方式
    public static int DOWNLOADCHANNEL_TRAVERSE = 3;           //内网穿透下载方式



    /////////////////////////////////////////////////////////////分割线：回收站单个文件的类型//////////////////////////////

    // 该文件是回收站中的单个文件
    public static int RECYCLEBINTYPE_FILE = 1;
    // 该文件是回收站中的一个磁盘，内有若干删除、新增、修改的文件。
    public static int RECYCLEBINTYPE_DISK = 2;


    /////////////////////////////////////////////////////////////分割线：文件列表排序方式/////////////////////////////////

    //按文件名排序
    public static int DISKFILE_SORT_TYPE_NAME_ASC = 1;

    //按修改时间排序
    public static int DISKFILE_SORT_TYPE_NAME_MTIME_DESC = 2;

    //按文件大小排序
    public static int DISKFILE_SORT_TYPE_NAME_SIZE_DESC = 3;

    ////////////////////////////////////////////////////////////分割线：文件最近修改状态分类//////////////////////////////////
    public static int LATEST_OPERATION_TYPE_CREATE = 1;//最近创建的本地文件
    /**
     * These four codes are what AppModuleFileInfo's isLatest checks test; a value of 0 matches
     * none of those checks.
     */
    public static int LATEST_OPERATION_TYPE_UPDATE = 2;//最近修改的本地文件
    public static int LATEST_OPERATION_TYPE_MOVE = 3;//最近移动的本地文件
    public static int LATEST_OPERATION_TYPE_DOWNLOAD = 4;//最近下载的本地文件


    //////////////////////////////////////////////////////////////分割线：成长相册宝宝性别信息///////////////////////////////
    //女宝宝
    public static int GROW_ALBUM_GENDER_FEMALE = 0;
    //男宝宝
    public static int GROW_ALBUM_GENDER_MALE = 1;


    //////////////////////////////////////////////////////////////分割线：相册分类//////////////////////////////////

    //视频
    public static int ALBUM_TYPE_VIDEO = 1;

    //位置
    public static int ALBUM_TYPE_LOCATION = 2;

    //设备
    public static int ALBUM_TYPE_DEVICE = 3;

    //收藏
    public static int ALBUM_TYPE_COLLECT = 4;

    //应用分享
    public static int ALBUM_TYPE_COMMON = 11;

    //成长历程
    public static int ALBUM_TYPE_GROWUP = 12;

    //时间
    public static int ALBUM_TYPE_TIME = 1000;
    //截图
    public static int ALBUM_TYPE_SCREEN = 1001;
    //自拍
    public static int ALBUM_TYPE_SELFIE = 1002;



    //////////////////////////////////////////////////////////////分割线：照片缩略图类型///////////////////////////////
    //0*0
    public static int THUMBNAIL_TYPE_0_0 = 0;
    //200*200
    public static int THUMBNAIL_TYPE_200_200 = 1;

}
