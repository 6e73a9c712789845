/*
 * Holds one cloud or local file or directory entry: its identity, metadata, local cache details
 * and the state of its upload and download tasks. A bean is filled in one of three ways: from an
 * AppModuleFileInfo through updateFromAppUtilFileInfo, from another bean through
 * updateFromFileBean, or from a JSON string through parseJson. The status predicates compare the
 * raw download_status and upload_status codes against AppModuleCommonDefine constants. Some
 * download checks also require offline == 1. Identity in equals rests on fid and temp_fid, matched
 * crosswise, so a bean known only by a temporary id can match its later server entry.
 */
package com.nordenix.tvvideo.bean.file;

import android.text.TextUtils;

import com.nordenix.BaseBean;
import com.nordenix.library.appmodule.AppModuleCommonDefine;
import com.nordenix.library.appmodule.AppModuleFileInfo;
import com.nordenix.request.http.Cookies;
import com.nordenix.tvvideo.common.FileImageLoader;
import com.nordenix.util.FileUtil;

import java.io.Serializable;
import java.util.UUID;

import org.json.JSONObject;

/**
 * Implementing Cloneable is what lets clone() below reach Object.clone; without it that call
 * throws CloneNotSupportedException.
 */
public class FileBean extends BaseBean implements Serializable, Cloneable {
    /**
     * isVirtualRoot and isEncryptRoot compare the whole fid with these two values, not a prefix,
     * so only a fid exactly equal to the constant counts.
     */
    public static final String VIRTUAL_ROOT_FID = "virtual_";
    public static final String ENCRYPT_FID = "Encrypt_";
    /**
     * Matched against the value of the LF key parsed from the tags in updateFromAppUtilFileInfo to
     * raise isEncryptRoot or isRecyclebinRoot.
     */
    public static final String LF_ENCRYPT = "encrypt";
    public static final String LF_RECYCLEBIN = "recyclebin";
    /**
     * Used as a prefix test in isLocalDiskFile, so any fid starting with it counts as a local disk
     * file even when the flag is false.
     */
    public static final String LOCAL_FILE_PREFIX = "local:";
    public static final String LOCAL_DISK_FID = "Local_";
    public static final int NO_WIFI_WAITING = 999; //无wifi
    /**
     * isDir treats both TYPE_DIR and TYPE_LINK_DIR as directories; TYPE_FILE and TYPE_LINK_FILE
     * are not.
     */
    public static final int TYPE_FILE = 1;
    public static final int TYPE_DIR = 2;
    public static final int TYPE_LINK_FILE = 3;
    public static final int TYPE_LINK_DIR = 4;

    /**
     * isThunderDownload compares against thunder_download; every bean starts as normal until
     * setAppType or updateFromFileBean changes it.
     */
    public enum AppType {thunder_download, normal}

    /**
     * The format depends on which path sets it: the fallback in updateFromAppUtilFileInfo keeps
     * the dot (".mp4"), while generateExtendName drops it ("mp4").
     */
    private String extend_name = "";//文件扩展名
    private long runid;//进度标识字段
    private String fid = "";//fid
    /**
     * Set by generateTempFid or a setter and never by updateFromAppUtilFileInfo; equals matches it
     * against both the fid and the temp_fid of the other bean.
     */
    private String temp_fid;//临时的fid
    private String cluster_id;//集群id
    private String app_id;//应用id
    private String app_uid;//应用uid
    private String owner_app_uid;
    private String parent_fid;//父目录fid
    private String name;//文件名
    private int file_type;//文件类型
    private String md5 = ""; //MD5
    private String local_md5 = "";// 本地缓存的MD5
    private String local_path = ""; // 本地的路径
    private long c_time;//创建时间
    private long m_time;//修改时间
    private long local_m_time;//本地文件mtime
    /**
     * isDownloading, isDownloadFailed and isLocalCache need this to be exactly 1; other values
     * make them false whatever download_status says.
     */
    private int offline = 0;
    private long size;//文件大小
    private int upload_status;//上传状态
    private int upload_progress; //上传进度
    private int download_status;//下载状态
    private int download_progress;//下载进度
    private String error_msg = "";
    private int is_uploaded = 0;
    private String alias;
    private int is_deleted;
    /**
     * Stored as 1 or 0 and exposed as a boolean through isShare and setIsShare.
     */
    private int is_share = 0;
    private boolean isEncryptChild;
    /**
     * True when set directly, when the LF tag says encrypt, or (through isEncryptRoot) when fid
     * equals ENCRYPT_FID.
     */
    private boolean isEncryptRoot;//是否是加密空间根目录
    /**
     * Unlike isEncryptRoot there is no fid fallback; only the LF tag or nothing sets this, and
     * updateFromFileBean does not copy it.
     */
    private boolean isRecyclebinRoot;//是否为回收站根目录
    private boolean isTrash;//是否为回收站目录
    /**
     * Filled from from_path; isRecycleLocalFile calls contains on it directly, so it must be
     * non-null before that check.
     */
    private String originalPath;
    private String leftTm;
    private long delete_tm;

    /**
     * Changed only by setRoot or updateFromFileBean; isLocalDiskRoot combines it with
     * isLocalDiskFile.
     */
    private boolean isRoot = false;
    private boolean isOperating = false;
    private long file_count;  //文件夹文件个数
    private boolean offlineFail = false;//离线失败
    /**
     * Only one of two ways a bean counts as local; isLocalDiskFile also accepts a fid with
     * LOCAL_FILE_PREFIX.
     */
    private boolean isLocalDiskFile = false;//是否为本地硬盘文件
    private boolean isLocalDiskDrive = false; //是否为本地硬盘盘符文件
    private String parent_name;//父目录名称
    private String diskId = "";
    private AppType appType = AppType.normal; //下载APP类型，区分迅雷观看和普通下载
    /**
     * Compared only in isP2pDownload; updateFromFileBean does not copy it.
     */
    private int downloadChannel;
    private boolean isSuperDisk;
    private int sync_status; // 同步状态
    private long download_oper_time; //下载操作时间戳
    private long upload_oper_time; //上传操作时间戳
    private long diskAvailableSize; // 设备可用大小
    private long diskTotalSize; //设备总大小
    private long update_time;//最后操作时间

    public FileBean() {
    }

    public FileBean(String app_uid, String cluster_id) {
        this.app_uid = app_uid;
        this.cluster_id = cluster_id;
    }
    /**
     * Builds a directory entry with a zero file count; times, size and status fields keep their
     * defaults of 0.
     */
    public static FileBean createDir(String appUid, String cluster_id, String fid, String parent_fid, String name) {
        FileBean fileBean = new FileBean();
        fileBean.setAppUid(appUid);
        fileBean.setClusterId(cluster_id);
        fileBean.setFid(fid);
        fileBean.setName(name);
        fileBean.setFileType(FileBean.TYPE_DIR);
        fileBean.setParentFid(parent_fid);
        fileBean.setFileCount(0);
        return fileBean;
    }

    /**
     * Every field comes from updateFromAppUtilFileInfo; fields with no counterpart there keep
     * their initial values.
     */
    public FileBean(AppModuleFileInfo appUtilFileInfo) {
        updateFromAppUtilFileInfo(appUtilFileInfo);
    }

    /**
     * Overwrites the mapped fields in place, so a bean can be refreshed many times. Fields with no
     * source here, such as temp_fid, app_id, alias, isTrash, isRoot and appType, keep their
     * current values.
     */
    public void updateFromAppUtilFileInfo(AppModuleFileInfo appUtilFileInfo) {
        setAppUid(appUtilFileInfo.appuid);
        setClusterId(appUtilFileInfo.cluster);
        setFid(appUtilFileInfo.fid);
        setcTime(appUtilFileInfo.ctime);
        setmTime(appUtilFileInfo.mtime);
        setName(appUtilFileInfo.name);
        setMd5(appUtilFileInfo.md5);
        setLocalMd5(appUtilFileInfo.local_md5);
        setLocalPath(appUtilFileInfo.local_path);
        setFileType(appUtilFileInfo.file_type);
        setSize(appUtilFileInfo.size);
        setParentFid(appUtilFileInfo.parent);
        setExtend_name(appUtilFileInfo.extend_name);
        // Fallback when no extension is supplied: the text from the last dot on, dot included.
        // "movie.mp4" gives ".mp4"; ".hidden" has its dot at index 0, which fails the > 0 test, so
        // it gets none. The name must be non-null when extend_name is empty.
        if (TextUtils.isEmpty(appUtilFileInfo.extend_name) && appUtilFileInfo.name.lastIndexOf(".") > 0) {
            extend_name = appUtilFileInfo.name.substring(appUtilFileInfo.name.lastIndexOf("."));
        }
        setRunid(appUtilFileInfo.runnid);
        setUpload_status(appUtilFileInfo.upload_status);
        setUpload_progress(appUtilFileInfo.upload_progress);
        setDownload_status(appUtilFileInfo.download_status);
        setDownload_progress(appUtilFileInfo.download_progress);
        // The int share field becomes a boolean here: only 1 means shared, any other value clears
        // the flag.
        setIsShare(appUtilFileInfo.share == 1);
        setOffline(appUtilFileInfo.offline);
        setParent_name(appUtilFileInfo.parent_name);
        setDiskAvailableSize(appUtilFileInfo.diskAvailableSize);
        setDiskTotalSize(appUtilFileInfo.diskTotalSize);
        setDownload_oper_time(appUtilFileInfo.download_oper_time);
        setUpload_oper_time(appUtilFileInfo.upload_oper_time);
        setSync_status(appUtilFileInfo.sync_status);
        setDownloadChannel(appUtilFileInfo.downloadChannel);
        setEncryptChild(appUtilFileInfo.isInEncrypt());
        setError_msg(appUtilFileInfo.error_msg);
        setFileCount(appUtilFileInfo.file_count);
        setOriginalPath(appUtilFileInfo.from_path);
        setLeftTm(appUtilFileInfo.left_tm);
        setOwnerAppUid(appUtilFileInfo.owner);
        setDelete_tm(appUtilFileInfo.delete_tm);
        setDiskId(appUtilFileInfo.disk_id);
        setSuperDisk(appUtilFileInfo.is_super_disk == 1);
        // The tags string is parsed as cookie-style pairs and only the LF key is read. Both flags
        // are only ever set to true here, so a tag without the value leaves an earlier true in
        // place.
        Cookies cookies = new Cookies(appUtilFileInfo.tags);
        if (LF_ENCRYPT.equals(cookies.getValue("LF"))) {
            isEncryptRoot = true;
        }
        if (LF_RECYCLEBIN.equals(cookies.getValue("LF"))) {
            isRecyclebinRoot = true;
        }
    }

    /**
     * Copies nearly every field, taking over references to the other bean's strings.
     * isEncryptRoot, isRecyclebinRoot and downloadChannel are not copied and keep this bean's
     * values.
     */
    public void updateFromFileBean(FileBean fileBean) {
        this.extend_name = fileBean.extend_name;
        this.fid = fileBean.fid;
        this.temp_fid = fileBean.temp_fid;
        this.cluster_id = fileBean.cluster_id;
        this.app_id = fileBean.app_id;
        this.app_uid = fileBean.app_uid;
        this.owner_app_uid = fileBean.owner_app_uid;
        this.parent_fid = fileBean.parent_fid;
        this.name = fileBean.name;
        this.file_type = fileBean.file_type;
        this.md5 = fileBean.md5;
        this.local_md5 = fileBean.local_md5;
        this.local_path = fileBean.local_path;
        this.c_time = fileBean.c_time;
        this.m_time = fileBean.m_time;
        this.local_m_time = fileBean.local_m_time;
        this.offline = fileBean.offline;
        this.size = fileBean.size;
        this.upload_status = fileBean.upload_status;
        this.upload_progress = fileBean.upload_progress;
        this.download_status = fileBean.download_status;
        this.download_progress = fileBean.download_progress;
        this.is_uploaded = fileBean.is_uploaded;
        this.is_share = fileBean.is_share;
        this.update_time = fileBean.update_time;
        this.alias = fileBean.alias;
        this.is_deleted = fileBean.is_deleted;
        this.runid = fileBean.runid;
        this.isRoot = fileBean.isRoot;
        this.isOperating = fileBean.isOperating;
        this.offlineFail = fileBean.offlineFail;
        this.isLocalDiskFile = fileBean.isLocalDiskFile;
        this.isLocalDiskDrive = fileBean.isLocalDiskDrive;
        this.diskAvailableSize = fileBean.diskAvailableSize;
        this.diskTotalSize = fileBean.diskTotalSize;
        this.download_oper_time = fileBean.download_oper_time;
        this.upload_oper_time = fileBean.upload_oper_time;
        this.sync_status = fileBean.sync_status;
        this.parent_name = fileBean.parent_name;
        this.isEncryptChild = fileBean.isEncryptChild;
        this.error_msg = fileBean.error_msg;
        this.diskId = fileBean.diskId;
        this.file_count = fileBean.file_count;
        this.appType = fileBean.appType;
        this.isTrash = fileBean.isTrash;
        this.leftTm = fileBean.leftTm;
        this.originalPath = fileBean.originalPath;
        this.owner_app_uid = fileBean.owner_app_uid;
        this.delete_tm = fileBean.delete_tm;
        this.isSuperDisk = fileBean.isSuperDisk;
    }

    /**
     * 将json数据填充给FileBean
     *
     * @param json
     */
    @Override
    public void parseJson(String json) {
        // With org.json opt* getters a missing key gives "" for strings and 0 for numbers, so
        // absent fields clear rather than keep earlier values.
        JSONObject object = getJsonObject(json);
        this.fid = object.optString("id");
        this.parent_fid = object.optString("parent");
        this.size = object.optLong("size");
        this.file_type = object.optInt("file_type");
        this.md5 = object.optString("md5");
        this.c_time = object.optLong("ctime");
        this.m_time = object.optLong("mtime");
        // The local mtime is set to the server mtime just read, so both hold the same value after
        // parsing.
        this.local_m_time = m_time;
        this.name = object.optString("name");
    }

    public AppModuleFileInfo convertToFileInfo() {
        AppModuleFileInfo appModuleFileInfo = new AppModuleFileInfo();
        return appModuleFileInfo;
    }

    public boolean isDownloadStatus() {
        // Covers every unfinished task state; a completed download is excluded. Two of the five
        // checks also need offline == 1, so a failed download with offline 0 is not counted.
        return isDownloading() || isDownloadNoWifiWaiting() || isDownloadFailed() || isDownloadPause() || isDownloadQueueing();
    }

    public boolean isDownloading() {
        // TASKBEGIN counts as downloading as well, but either code only counts when offline is
        // exactly 1.
        return (this.download_status == AppModuleCommonDefine.SINGLETASKSTATUS_DOWNLOADING ||
                this.download_status == AppModuleCommonDefine.SINGLETASKSTATUS_TASKBEGIN) && offline == 1;
    }

    public boolean isDownloadNoWifiWaiting() {
        return this.download_status == AppModuleCommonDefine.SINGLETASKSTATUS_TASKNOWIFI;
    }

    public boolean isDownloadQueueing() {
        return this.download_status == AppModuleCommonDefine.SINGLETASKSTATUS_QUEUEING;
    }

    public boolean isDownloadFailed() {
        return this.download_status == AppModuleCommonDefine.SINGLETASKSTATUS_TASKFAILED && offline == 1;
    }

    public boolean isDownloadPause() {
        return this.download_status == AppModuleCommonDefine.SINGLETASKSTATUS_WAITING;
    }

    public boolean isDownloadComplete() {
        return this.download_status == AppModuleCommonDefine.SINGLETASKSTATUS_DOWNLOADCOMPLETE;
    }

    public boolean isUploadStatus() {
        // Same five states as the download side, but none of the upload checks looks at offline.
        return isUploading() || isUploadNoWifiWaiting() || isUploadFailed() || isUploadPause() || isUploadQueueing();
    }

    public boolean isUploading() {
        // A task that has just begun counts as uploading too.
        return this.upload_status == AppModuleCommonDefine.SINGLETASKSTATUS_UPLOADING ||
                this.upload_status == AppModuleCommonDefine.SINGLETASKSTATUS_TASKBEGIN;
    }

    public boolean isUploadNoWifiWaiting() {
        return this.upload_status == AppModuleCommonDefine.SINGLETASKSTATUS_TASKNOWIFI;
    }

    public boolean isUploadQueueing() {
        return this.upload_status == AppModuleCommonDefine.SINGLETASKSTATUS_QUEUEING;
    }

    public boolean isUploadFailed() {
        return this.upload_status == AppModuleCommonDefine.SINGLETASKSTATUS_TASKFAILED;
    }

    public boolean isUploadPause() {
        return this.upload_status == AppModuleCommonDefine.SINGLETASKSTATUS_WAITING;
    }

    public boolean isUploadComplete() {
        return this.upload_status == AppModuleCommonDefine.SINGLETASKSTATUS_UPLOADCOMPLETE;
    }

    public boolean isUploadUnknown() {
        // Only the UNKNOWN code matches; a default 0 status matches only if that constant happens
        // to be 0.
        return this.upload_status == AppModuleCommonDefine.SINGLETASKSTATUS_UNKNOWN;
    }

    public boolean isOperating() {
        return this.isOperating;
    }

    public void setRoot(boolean isRoot) {
        this.isRoot = isRoot;
    }

    public boolean isRoot() {
        return this.isRoot;
    }

    public boolean isShare() {
        return this.is_share == 1;
    }

    public void setIsShare(boolean share) {
        this.is_share = share ? 1 : 0;
    }

    public void setLocalDiskFile(boolean localDiskFile) {
        isLocalDiskFile = localDiskFile;
    }

    public void setLocalDiskDrive(boolean localDiskDrive) {
        isLocalDiskDrive = localDiskDrive;
    }

    public boolean isSuperDisk() {
        return isSuperDisk;
    }

    public void setSuperDisk(boolean superDisk) {
        isSuperDisk = superDisk;
    }

    //是否为回收站本地文件特殊定义格式
    public boolean isRecycleLocalFile() {
        // The path counts only if splitting on ':' yields exactly three parts and the first is
        // "2". "2:a:b" is true, "1:a:b" and "2:a" are false, and "2:a:" is false too, because
        // split drops the trailing empty part and leaves two.
        if (originalPath.contains(":")) {
            String[] arr = originalPath.split(":");
            return arr.length == 3 && arr[0].equals("2");
        } else {
            return false;
        }
    }

    public boolean isLocalDiskFile() {
        // For example, a fid of "local:/mnt/x" makes this true even when the flag was never set;
        // null or empty fids fall back to the flag alone.
        return isLocalDiskFile || (!TextUtils.isEmpty(fid) && fid.startsWith(LOCAL_FILE_PREFIX));
    }

    public boolean isLocalDiskRoot() {
        return isRoot() && isLocalDiskFile();
    }

    public boolean isLocalDiskDrive() {
        return this.isLocalDiskDrive;
    }

    public boolean isRecyclebinRoot() {
        return isRecyclebinRoot;
    }

    public boolean isEncryptRoot() {
        // Either the tag-derived flag or a fid equal to ENCRYPT_FID makes a bean the encrypt root.
        return isEncryptRoot || ENCRYPT_FID.equals(fid);
    }

    public boolean isEncryptChild() {
        return isEncryptChild;
    }

    public boolean isVirtualRoot() {
        return VIRTUAL_ROOT_FID.equals(fid);
    }

    public boolean isLocalCache() {
        // Stricter than isDownloadComplete, which ignores offline: a cached copy needs both a
        // completed download and offline == 1.
        return (download_status == AppModuleCommonDefine.SINGLETASKSTATUS_DOWNLOADCOMPLETE) && offline == 1;
    }

    public boolean isLocalFileExist() {
        // Checks the disk each time it is called, so the result follows files added or removed
        // after the bean was filled.
        return !TextUtils.isEmpty(local_path) && FileUtil.isFileExist(local_path);
    }

    public boolean isThunderDownload() {
        // Called on the field, so appType must not be null; setAppType accepts null without a
        // check.
        return appType.equals(AppType.thunder_download);
    }

    public void setAppType(AppType appType) {
        this.appType = appType;
    }

    public void setOwnerAppUid(String ownerAppUid){
        this.owner_app_uid = ownerAppUid;
    }

    public String getOwner_app_uid() {
        return owner_app_uid;
    }

    public String getExtend_name() {
        return extend_name;
    }

    public void setExtend_name(String extend_name) {
        this.extend_name = extend_name;
    }

    public String getFid() {
        return fid;
    }

    public String getClusterId() {
        return cluster_id;
    }

    public String getAppId() {
        return app_id;
    }

    public String getAppUid() {
        return app_uid;
    }

    public String getParentFid() {
        return parent_fid;
    }

    public String getName() {
        return name;
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public int getFileType() {
        return file_type;
    }

    public String getMd5() {
        return md5;
    }

    public String getLocalMd5() {
        return local_md5;
    }

    public long getcTime() {
        return c_time;
    }

    public String getLeftTm() {
        return leftTm;
    }

    public long getmTime() {
        return m_time;
    }

    public long getSize() {
        return size;
    }

    public long getFileCount() {
        return file_count;
    }

    public int getIsUploaded() {
        return is_uploaded;
    }

    public String getAlias() {
        return alias;
    }

    public int getIsDeleted() {
        return is_deleted;
    }

    public boolean isTrash() {
        return isTrash;
    }

    public boolean isDir() {
        return file_type == TYPE_DIR || file_type == TYPE_LINK_DIR;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setClusterId(String cluster_id) {
        this.cluster_id = cluster_id;
    }

    public void setAppId(String app_id) {
        this.app_id = app_id;
    }

    public void setAppUid(String app_uid) {
        this.app_uid = app_uid;
    }

    public void generateExtendName() {
        if (!isDir()) {
            // Takes the text after the last dot, without the dot: "clip.mkv" gives "mkv". A name
            // with no dot gives index -1 + 1 = 0, so "README" is taken whole. Directories keep
            // their current value, and for files name must be non-null.
            extend_name = name.substring(name.lastIndexOf('.') + 1);
        }
    }

    public void generateTempFid() {
        // Each call makes a new random id with a "temp_" prefix, replacing any earlier one; equals
        // then lets this id match a server fid of the same value.
        temp_fid = "temp_" + UUID.randomUUID().toString();
    }

    public void generateCurCTimeAndMTime() {
        // Both times get the same value in whole seconds, not milliseconds: 5999 ms since the
        // epoch becomes 5.
        c_time = m_time = System.currentTimeMillis() / 1000;
    }

    public void setOperating(boolean operating) {
        this.isOperating = operating;
    }

    public void setParentFid(String parent_fid) {
        this.parent_fid = parent_fid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getDiskAvailableSize() {
        return diskAvailableSize;
    }

    public long getDiskTotalSize() {
        return diskTotalSize;
    }

    public void setDownloadChannel(int downloadChannel) {
        this.downloadChannel = downloadChannel;
    }

    public void setDiskAvailableSize(long diskAvailableSize) {
        this.diskAvailableSize = diskAvailableSize;
    }

    public void setDiskTotalSize(long diskTotalSize) {
        this.diskTotalSize = diskTotalSize;
    }

    public void setIsDir() {
        // Always sets a plain directory, never TYPE_LINK_DIR.
        file_type = TYPE_DIR;
    }

    public void setFileType(int file_type) {
        this.file_type = file_type;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setEncryptRoot(boolean encryptRoot) {
        isEncryptRoot = encryptRoot;
    }

    public void setLocalMd5(String local_md5) {
        this.local_md5 = local_md5;
    }

    public void setcTime(long c_time) {
        this.c_time = c_time;
    }

    public void setmTime(long m_time) {
        this.m_time = m_time;
    }

    public void setOffline(int offline) {
        this.offline = offline;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setFileCount(long file_count) {
        this.file_count = file_count;
    }

    public void setUpdateTime(long updateTime) {
        this.update_time = updateTime;
    }

    public void setTrash(boolean trash) {
        isTrash = trash;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    public void setLeftTm(String leftTm) {
        this.leftTm = leftTm;
    }

    public long getDelete_tm() {
        return delete_tm;
    }

    public void setDelete_tm(long delete_tm) {
        this.delete_tm = delete_tm;
    }

    public boolean isP2pDownload() {
        return downloadChannel == AppModuleCommonDefine.DOWNLOADCHANNEL_P2P;
    }

    public long getDownload_oper_time() {
        return download_oper_time;
    }

    public void setDownload_oper_time(long download_oper_time) {
        this.download_oper_time = download_oper_time;
    }

    public long getUpload_oper_time() {
        return upload_oper_time;
    }

    public void setUpload_oper_time(long upload_oper_time) {
        this.upload_oper_time = upload_oper_time;
    }

    public FileImageLoader.ReqFileImageParam getReqFileImageParam() {
        // Bundles the fields the image loader needs; isDir is worked out at call time from
        // file_type.
        return new FileImageLoader.ReqFileImageParam(fid, name, local_path, isDir(), size);
    }

    public void setIsUploaded(int is_uploaded) {
        this.is_uploaded = is_uploaded;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setIsDeleted(int is_deleted) {
        this.is_deleted = is_deleted;
    }

    public String getLocalPath() {
        return local_path;
    }

    public void setLocalPath(String local_path) {
        this.local_path = local_path;
    }

    public void setRunid(long runid) {
        this.runid = runid;
    }

    public String getParent_name() {
        return parent_name;
    }

    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }

    public long getRunid() {
        return runid;
    }

    public String getTemp_fid() {
        return temp_fid;
    }

    public void setUpload_status(int upload_status) {
        this.upload_status = upload_status;
    }

    public int getUpload_status() {
        return upload_status;
    }

    public void setDownload_status(int download_status) {
        this.download_status = download_status;
    }

    public int getUpload_progress() {
        return upload_progress;
    }

    public void setUpload_progress(int upload_progress) {
        this.upload_progress = upload_progress;
    }

    public int getDownload_status() {
        return download_status;
    }

    public int getDownload_progress() {
        return download_progress;
    }

    public void setDownload_progress(int download_progress) {
        this.download_progress = download_progress;
    }

    public void setEncryptChild(boolean encryptChild) {
        isEncryptChild = encryptChild;
    }

    public void setTemp_fid(String temp_fid) {
        this.temp_fid = temp_fid;
    }

    public void setSync_status(int sync_status) {
        this.sync_status = sync_status;
    }

    public int getSync_status() {
        return sync_status;
    }

    public String getError_msg() {
        return error_msg;
    }

    public void setError_msg(String error_msg) {
        this.error_msg = error_msg;
    }

    public String getDiskId() {
        return diskId;
    }

    public void setDiskId(String diskId) {
        this.diskId = diskId;
    }

    @Override
    public FileBean clone() throws CloneNotSupportedException {
        // Object.clone gives a shallow copy: the clone shares the same String and enum references,
        // which those immutable types allow.
        return (FileBean) super.clone();
    }

    @Override
    public boolean equals(Object o) {
        if (o == null || !(o instanceof FileBean)) {
            return false;
        }
        FileBean otherFileBean = (FileBean) o;
        // A bean with neither id set never equals anything, not even itself.
        if (TextUtils.isEmpty(this.temp_fid) && TextUtils.isEmpty(this.fid)) {
            return false;
        }
        // Four pairings are tried: temp to temp, fid to fid, this temp to other fid, and this fid
        // to other temp. For example, a bean with temp_fid "temp_x" and no fid equals a bean whose
        // fid is "temp_x". Only this bean's ids are tested for emptiness; the other side goes
        // through equals, which is false for null.
        if ((!TextUtils.isEmpty(this.temp_fid) && this.temp_fid.equals(otherFileBean.getTemp_fid())) ||
                (!TextUtils.isEmpty(this.fid) && this.fid.equals(otherFileBean.getFid())) ||
                (!TextUtils.isEmpty(this.temp_fid) && this.temp_fid.equals(otherFileBean.fid)) ||
                (!TextUtils.isEmpty(this.fid) && this.fid.equals(otherFileBean.getTemp_fid()))) {
            return true;
        }
        return false;
    }

    public String toSimpleString() {
        // Gives a bracketed one-line summary; null fields print as the text "null".
        return "[parentName:" + parent_name + ",parentFid:" + parent_fid + ",fid:" + fid + ",fileName:" + name + "]";
    }
}
