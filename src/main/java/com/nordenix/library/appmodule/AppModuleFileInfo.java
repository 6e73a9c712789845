/*
 * Data record for one file entry: public mutable fields plus boolean checks derived from them. The
 * long constructor, used by AppModuleFileInfoBuilder, fills the fields from fid through
 * update_type and parent_name; everything from diskTotalSize onward keeps its default and is
 * assigned directly. The is methods compare fields against codes in AppModuleCommonDefine.
 */
package com.nordenix.library.appmodule;

public class AppModuleFileInfo {
    /**
     * Most strings default to empty, but disk_id, owner, left_tm, from_path, srcParent, srcFid and
     * error_msg default to null, as does any string a caller sets to null.
     */
    public String fid = "";
    public String cluster = "";
    public String appuid = "";
    public String name = "";
    public String parent = "";
    public long mtime;
    public long ctime;
    public String md5 = "";
    public String tags = "";
    public int file_type;
    public String linked_id = "";
    public long size;
    public String storage = "";
    public long ver;
    public int sync_status;
    public String local_path = "";
    public int upload_status;
    public int upload_progress;
    public int download_progress;
    public String extend_name = "";
    public int offline;
    public String local_md5 = "";
    public int share;
    public int deleted;
    public String parent_name = "";
    public int download_status;
    public long runnid;
    public int upload_type;
    public int update_type;
    //此字段为应用大盘磁盘信息，其他应用请忽略
    public long diskTotalSize;
    public long diskAvailableSize;
    public int subapp;
    public String disk_id;
    public String owner;
    //标记是不是在回收站中
    public int is_trash;

    //标记是不是超级磁盘
    public int is_super_disk;

    public int recyclebin_type;

    //存储文件数量大小等信息
    public long file_count;

    //文件夹剩余天数（毫秒）
    public String left_tm;

    //删除时间（回收站）
    public long delete_tm;

    //文件上次修改时间
    public long operationTime;

    //用来区分是创建，还是编辑，还是下载
    public int latestOperationType;

    //标记，大于0表示已标记
    public int mark;

    //下载页面排序，被标记的时间，标记时间越大，排序越靠前
    public long markTime;

    //用于app中转站下载页面的排序，排序距离
    public long download_oper_time;

    //用于app中转站下载页面的排序，排序距离
    public long upload_oper_time;

    //文件来源路径 适用于app中转站文件迁移到系统或者其他app
    public String from_path;

    //文件来源的父目录
    public String srcParent;

    //文件来源的Id
    public String srcFid;

    //当前文件的下载通道
    public int downloadChannel;

    //文件失败的信息
    public String error_msg;


    public AppModuleFileInfo() {
    }

    /**
     * Parameter order differs from field order: parent_name comes last, after update_type, so
     * positional calls must follow the signature, as createAppModuleFileInfo does.
     */
    public AppModuleFileInfo(String fid, String cluster, String appuid, String name, String parent, long mtime, long ctime, String md5, String tags, int file_type, String linked_id, long size, String storage, long ver, int sync_status, String local_path, int upload_status, int upload_progress, int download_progress, String extend_name, int offline, String local_md5, int share, int deleted, int download_status, long runnid, int upload_type, int update_type, String parent_name) {
        this.fid = fid;
        this.cluster = cluster;
        this.appuid = appuid;
        this.name = name;
        this.parent = parent;
        this.mtime = mtime;
        this.ctime = ctime;
        this.md5 = md5;
        this.tags = tags;
        this.file_type = file_type;
        this.linked_id = linked_id;
        this.size = size;
        this.storage = storage;
        this.ver = ver;
        this.sync_status = sync_status;
        this.local_path = local_path;
        this.upload_status = upload_status;
        this.upload_progress = upload_progress;
        this.download_progress = download_progress;
        this.extend_name = extend_name;
        this.offline = offline;
        this.local_md5 = local_md5;
        this.share = share;
        this.deleted = deleted;
        this.download_status = download_status;
        this.runnid = runnid;
        this.upload_type = upload_type;
        this.update_type = update_type;
        this.parent_name = parent_name;
    }

    public boolean isInEncrypt() {
        // Compares against the constant's current value; with an unset subapp of 0 this returns
        // false.
        return subapp == AppModuleCommonDefine.ENCRYPT_SUBAPP ? true : false;
    }

    public boolean isTrash() {
        // Any positive is_trash counts; 0 and negative values both read as not in the trash, and
        // isSuperDisk treats is_super_disk the same way.
        return is_trash > 0 ? true : false;
    }

    public boolean isSuperDisk() {
        return is_super_disk > 0 ? true : false;
    }

    public boolean isMarked() {
        // A mark of 0 or below, including the default, reads as unmarked.
        return mark > 0 ? true : false;
    }

    public boolean isLatestCreate() {
        // Each isLatest check matches one code exactly; the default latestOperationType of 0 makes
        // all four return false.
        return latestOperationType == AppModuleCommonDefine.LATEST_OPERATION_TYPE_CREATE ? true : false;
    }

    public boolean isLatestUpdate() {
        return latestOperationType == AppModuleCommonDefine.LATEST_OPERATION_TYPE_UPDATE ? true : false;
    }

    public boolean isLatestMove() {
        return latestOperationType == AppModuleCommonDefine.LATEST_OPERATION_TYPE_MOVE ? true : false;
    }

    public boolean isLatestDownload() {
        return latestOperationType == AppModuleCommonDefine.LATEST_OPERATION_TYPE_DOWNLOAD ? true : false;
    }
}
